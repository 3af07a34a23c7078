/*
 * Kinds of entity a distress record can refer to. None covers unrecognised entities and the local
 * record.
 */
package app.lib.emergency;

public enum BeOnDistressType
{
    GroupId,
    PatchId,
    SimulselectId,
    UserId,
    None
}
