/*
 * Holds the string constants used to build analytics events. An event name from the EN_ group is
 * sent with a map whose keys come from the TAG_ group and whose values come from the VAL_ group,
 * as FSDefenseActivity does for its page view. Two values are format patterns rather than literal
 * text and must be filled in with String.format before use.
 */
package com.obdator.android.defense;

public class FSTallavex {
	
	// EVENT NAMES (High-level)
	public static final String EN_Game_Start					= "Game_Start";
	public static final String EN_Game_Complete					= "Game_Complete";
	public static final String EN_Set_Alert						= "Set_Alert";
		// 	General Events
	public static final String EN_Video_Share 					= "Video_Share";
	public static final String EN_App_Share 					= "App_Share";
	public static final String EN_BGO_APP_PAGEVIEW 				= "BGO_APP_PAGEVIEW";
	public static final String EN_BGO_APP_IDLE_START 			= "BGO_APP_IDLE_START"; 
	public static final String EN_BGO_APP_IDLE_END 				= "BGO_APP_IDLE_END";
	public static final String EN_BGO_APP_SESSION_START 		= "BGO_APP_SESSION_START";
	public static final String EN_BGO_APP_SESSION_END 			= "BGO_APP_SESSION_END";
	public static final String EN_BGO_APP_VIDEO_START 			= "BGO_APP_VIDEO_START";
	public static final String EN_BGO_APP_VIDEO_STOP 			= "BGO_APP_VIDEO_STOP";
	
	// TAGS (Keys)
	public static final String TAG_bgo_section 		= "bgo_section";
	public static final String TAG_bgo_subsection 	= "bgo_subsection";
	public static final String TAG_bgo_custom8 		= "bgo_custom8";
	public static final String TAG_bgo_custom9 		= "bgo_custom9";
	public static final String TAG_bgo_custom10 	= "bgo_custom10";
	public static final String TAG_bgo_owner 		= "bgo_owner";
	
	// VALUES (Tag Values)
	public static final String VAL_SECTION_DEFENSE 		= "Defense";
	public static final String VAL_SECTION_COMIC 		= "Comic";
	/**
	 * A format pattern: String.format with 3 gives "Chapter #3".
	 */
	public static final String VAL_SUBSECTION_COMIC 	= "Chapter #%d"; 
	public static final String VAL_SECTION_CAST 		= "Cast";
	public static final String VAL_SECTION_BIOS 		= "Bios";
	public static final String VAL_SECTION_EPISODES 	= "Episodes";
	/**
	 * Passes the supplied text through unchanged, so String.format with an episode title gives
	 * just that title.
	 */
	public static final String VAL_SUBSECTION_EPISODES 	= "%s"; 
	public static final String VAL_SECTION_COMMUNITY 	= "Community";
	public static final String VAL_SUBSECTION_COMMUNITY_FACEBOOK = "Facebook";
	public static final String VAL_SUBSECTION_COMMUNITY_TWITTER  = "Twitter";
	public static final String VAL_SECTION_MEDIA 			= "Media";
	public static final String VAL_SUBSECTION_MEDIA_PHOTOS 	= "Photos";
	public static final String VAL_SUBSECTION_MEDIA_VIDEO 	= "Video";
	public static final String VAL_SECTION_ABOUT 			= "About";
	public static final String VAL_SUBSECTION_BIOS_CHARACTER= "Character";
	public static final String VAL_SUBSECTION_BIOS_ACTOR 	= "Actor";
	/**
	 * These three values are sent under custom8, custom9 and custom10 respectively in the defense
	 * screen's page view.
	 */
	public static final String VAL_ENT 				= "Ent";
	public static final String VAL_TNT 				= "TNT";
	public static final String VAL_FS 				= "2nd Mass";
	
}
