/*
 * Wraps the SAID of either a patch id or a simulselect id in a VoiceGroupId, so both kinds of core
 * id become the same transfer type.
 */
package app.lib.converters;

import com.bridenia.rf.bbptt.core.BeOnPatchId;
import com.bridenia.rf.bbptt.core.BeOnSimulselectId;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

public class PatchSimulselectConverter {

	public static VoiceGroupId convert(BeOnPatchId core) {
		return new VoiceGroupId(core.getSaid());
	}

	public static VoiceGroupId convert(BeOnSimulselectId core) {
		return new VoiceGroupId(core.getSaid());
	}

}
