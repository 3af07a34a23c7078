package app.services;

/*
 * These are the status numbers the core reports with each event (IBeOnEvent.STATUS_*).
 */
public class Status
{
    /**
     * Indexed by status number, so entry N must be the name of the IBeOnEvent.STATUS_ constant with value N.
     */
    private static String [] statuses = {
            "STATUS_NONE",
            "STATUS_SUCCESS",
            "STATUS_FAILURE",
            "STATUS_START",
            "STATUS_END",
            "STATUS_IS_PENDING",
            "STATUS_CONTINUING",
            "STATUS_INFO"
    };

    /**********************************************************************************************
     * Name: toString
     * Desc: Returns the status name, or a default value for an unknown status number.
     **********************************************************************************************/
    public static String toString( int status )
    {
        // The number is not range-checked first. Any number outside 0..7, negatives included,
        // lands in the catch.
        try
        {
            return statuses[status];
        }
        catch (ArrayIndexOutOfBoundsException aioobe)
        {
            // Returned for unknown numbers, for example toString(8) or toString(-1).
            return "WHAT???";
        }
    }//end toString
}
