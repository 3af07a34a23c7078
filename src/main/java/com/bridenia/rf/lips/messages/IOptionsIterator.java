/*
 * Steps through a sequence of messages, returning each as an AbstractMsg one at a time.
 */
package com.bridenia.rf.lips.messages;

public interface IOptionsIterator
{
    public boolean hasNext();
    
    public AbstractMsg next();
}
