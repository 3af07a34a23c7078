/*
 * Converts a TextMsgEvent in one of two ways. makeAndroidText copies its fields into the
 * application BeOnTextMessage. makeCoreText instead looks up the stored BeOnTextEvent in the
 * EventStore singleton by the event's dbId and builds the core message from that.
 */
package app.lib.converters;

import app.events.EventStore;

import com.bridenia.rf.bbptt.common.event.BeOnTextEvent;
import com.bridenia.rf.beonptt.core.common.types.BeOnTextMessage;
import com.bridenia.rf.beonptt.core.common.userEvents.TextMsgEvent;

public class TextMessageConverter {

	public static BeOnTextMessage makeAndroidText(
			TextMsgEvent textMsgEvent) {
		BeOnTextMessage message = new  BeOnTextMessage();
		// The same dbId fills both the message dbid and its event dbid.
		message.setDbid(textMsgEvent.getDbId());
		message.setEventDbId(textMsgEvent.getDbId());
		// The short cast keeps only the low 16 bits; for example, a reference number of 70000
		// becomes 4464.
		message.setMessageReference((short) textMsgEvent.getRefNum());
		message.setNumberOfAcknowledgingUEs(textMsgEvent.getReceivedCount());
		message.setOpenedDate(textMsgEvent.getOpenedTime());
		message.setReadReportRequested(textMsgEvent.getReadReceiptRequested());
		message.setReceiveDate(textMsgEvent.getReceivedTime());
		message.setSendDate(textMsgEvent.getSentTime());
		message.setTextMessage(textMsgEvent.getMessage());
		message.setReadReportRequested(textMsgEvent.getReadReceiptRequested());
		return message;

	}

	public static com.bridenia.rf.bbptt.core.BeOnTextMessage makeCoreText(TextMsgEvent textMsgEvent) {
		// Every field comes from the stored event, not from textMsgEvent, so the event must
		// already be in the store. A null lookup result would throw NullPointerException at
		// event.getSource().
		BeOnTextEvent event = EventStore.getInstance().getTextEventById(textMsgEvent.getDbId());
		return new com.bridenia.rf.bbptt.core.BeOnTextMessage(event.getSource(), event.getTarget(), event.getText(), event.getSentTimeInMillis(), event.getReference(), event.getReadReceiptRequested(),50,0);
	}

}
