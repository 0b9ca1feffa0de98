package com.obdator.android.defense;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int Black=0x7f060003;
        public static final int ClearSelect=0x7f060011;
        public static final int FSButtonTextColor=0x7f060015;
        public static final int FSTextViewColor=0x7f060013;
        public static final int FSTextViewShadowColor=0x7f060014;
        public static final int FSTitleColor=0x7f060012;
        public static final int Grey=0x7f060007;
        public static final int Purple=0x7f060009;
        public static final int White=0x7f060006;
        public static final int blueBackground=0x7f060000;
        public static final int blueline=0x7f06000c;
        public static final int brightbluebutton=0x7f060002;
        public static final int cautionYellow=0x7f060004;
        public static final int darkbluebox=0x7f06000e;
        public static final int darkhinttext=0x7f06000d;
        public static final int facebook=0x7f060010;
        public static final int green=0x7f060005;
        public static final int greyBox=0x7f060001;
        public static final int progress_end=0x7f06000a;
        public static final int progress_start=0x7f06000b;
        public static final int red=0x7f060008;
        public static final int twitter=0x7f06000f;
    }
    public static final class drawable {
        public static final int app_tune_in=0x7f020000;
        public static final int background=0x7f020001;
        public static final int background_howto=0x7f020002;
        public static final int btn_grenade_active=0x7f020003;
        public static final int btn_gun_active=0x7f020004;
        public static final int btn_info=0x7f020005;
        public static final int btn_info_over=0x7f020006;
        public static final int btn_menu=0x7f020007;
        public static final int btn_menu_over=0x7f020008;
        public static final int btn_pause=0x7f020009;
        public static final int btn_pause_over=0x7f02000a;
        public static final int btn_quit=0x7f02000b;
        public static final int btn_quit_over=0x7f02000c;
        public static final int btn_resume=0x7f02000d;
        public static final int btn_resume_over=0x7f02000e;
        public static final int btn_scan=0x7f02000f;
        public static final int btn_scan_down=0x7f020010;
        public static final int btn_scan_later=0x7f020011;
        public static final int btn_scan_later_down=0x7f020012;
        public static final int btn_scan_now=0x7f020013;
        public static final int btn_scan_now_down=0x7f020014;
        public static final int btn_skiptogame=0x7f020015;
        public static final int btn_skiptogame_down=0x7f020016;
        public static final int btn_start_game=0x7f020017;
        public static final int btn_start_game_over=0x7f020018;
        public static final int btn_startgame=0x7f020019;
        public static final int btn_startgame_down=0x7f02001a;
        public static final int btn_tnt_app=0x7f02001b;
        public static final int btn_tnt_app_over=0x7f02001c;
        public static final int btn_tryagain=0x7f02001d;
        public static final int btn_tryagain_over=0x7f02001e;
        public static final int button_howto_play=0x7f02001f;
        public static final int button_info=0x7f020020;
        public static final int button_pause=0x7f020021;
        public static final int button_quit_game=0x7f020022;
        public static final int button_resume=0x7f020023;
        public static final int button_scan=0x7f020024;
        public static final int button_scan_later=0x7f020025;
        public static final int button_scan_now=0x7f020026;
        public static final int button_skiptogame=0x7f020027;
        public static final int button_start_game=0x7f020028;
        public static final int button_startgame=0x7f020029;
        public static final int button_tnt_app=0x7f02002a;
        public static final int button_try_again_game=0x7f02002b;
        public static final int crosshairs=0x7f02002c;
        public static final int energy_meter=0x7f02002d;
        public static final int energy_meter_over=0x7f02002e;
        public static final int explosion_1=0x7f02002f;
        public static final int game_over=0x7f020030;
        public static final int game_paused=0x7f020031;
        public static final int how_to_instructions=0x7f020032;
        public static final int icon=0x7f020033;
        public static final int intro_background=0x7f020034;
        public static final int intro_welcome=0x7f020035;
        public static final int ir_background=0x7f020036;
        public static final int ir_redoutline=0x7f020037;
        public static final int ir_scantarget=0x7f020038;
        public static final int ir_scantounlock=0x7f020039;
        public static final int ir_scantounlock_background=0x7f02003a;
        public static final int left_bar=0x7f02003b;
        public static final int line_break_long=0x7f02003c;
        public static final int line_break_short=0x7f02003d;
        public static final int logo_falling_skies=0x7f02003e;
        public static final int map=0x7f02003f;
        public static final int map_sight=0x7f020040;
        public static final int panoroma1=0x7f020041;
        public static final int panoroma2=0x7f020042;
        public static final int panoroma3=0x7f020043;
        public static final int panoroma4=0x7f020044;
        public static final int png_panoroma=0x7f020045;
        public static final int power_up_fullauto=0x7f020046;
        public static final int power_up_grenades=0x7f020047;
        public static final int power_up_health=0x7f020048;
        public static final int right_bar=0x7f020049;
        public static final int second_mass_logo=0x7f02004a;
        public static final int trigger_left=0x7f02004b;
        public static final int trigger_right=0x7f02004c;
        public static final int ui_frame=0x7f02004d;
        public static final int ui_panel=0x7f02004e;
    }
    public static final class id {
        public static final int advertisement=0x7f08001c;
        public static final int background=0x7f080018;
        public static final int container=0x7f080019;
        public static final int defenseCrossHair=0x7f08000e;
        public static final int defenseEnergy=0x7f080009;
        public static final int defenseEnergyMask=0x7f08000a;
        public static final int defenseFrame=0x7f080000;
        public static final int defenseFrameView=0x7f080001;
        public static final int defenseGameOver=0x7f080012;
        public static final int defenseGamePauseBanner=0x7f08000f;
        public static final int defenseGameQuitButton=0x7f080013;
        public static final int defenseGameQuitPausedButton=0x7f080010;
        public static final int defenseGameResumeButton=0x7f080011;
        public static final int defenseGameTryAgainButton=0x7f080014;
        public static final int defenseGunButton=0x7f080006;
        public static final int defenseLeftBar=0x7f080005;
        public static final int defenseLeftPanel=0x7f080004;
        public static final int defenseMap=0x7f08000b;
        public static final int defenseMapSight=0x7f08000c;
        public static final int defensePause=0x7f08000d;
        public static final int defenseRightBar=0x7f080008;
        public static final int defenseRightPanel=0x7f080007;
        public static final int defenseTriggerLeft=0x7f080002;
        public static final int defenseTriggerRight=0x7f080003;
        public static final int defense_buttons_linear=0x7f080016;
        public static final int defense_howto_instructions=0x7f080017;
        public static final int defense_howto_play_button=0x7f080015;
        public static final int explosion_view=0x7f08001a;
        public static final int fs_logo_image=0x7f08001e;
        public static final int fs_logo_promo_image=0x7f08001d;
        public static final int progress_bar=0x7f08001b;
        public static final int videoBase=0x7f08001f;
        public static final int videoView=0x7f080020;
    }
    public static final class layout {
        public static final int defense_game=0x7f030000;
        public static final int fs_activity_defense=0x7f030001;
        public static final int fs_activity_howtoplay=0x7f030002;
        public static final int fs_activity_intro=0x7f030003;
        public static final int fs_activity_irintegration_overlay=0x7f030004;
        public static final int fs_advertisement_view=0x7f030005;
        public static final int fs_logo_promo_view=0x7f030006;
        public static final int fs_logo_view=0x7f030007;
        public static final int main=0x7f030008;
        public static final int player=0x7f030009;
        public static final int scroll=0x7f03000a;
    }
    public static final class raw {
        public static final int explosion=0x7f050000;
        public static final int explosion01=0x7f050001;
        public static final int explosion02=0x7f050002;
        public static final int fsd_background=0x7f050003;
        public static final int grenade_toss=0x7f050004;
        public static final int gun_fire=0x7f050005;
        public static final int mech_death01=0x7f050006;
        public static final int mech_death02=0x7f050007;
        public static final int mech_death03=0x7f050008;
        public static final int mech_death04=0x7f050009;
        public static final int mech_death_side=0x7f05000a;
        public static final int mech_walk=0x7f05000b;
        public static final int mech_walk_shoot=0x7f05000c;
        public static final int skitter_death01=0x7f05000d;
        public static final int skitter_death02=0x7f05000e;
        public static final int skitter_death_side=0x7f05000f;
        public static final int skitter_jump=0x7f050010;
        public static final int skitter_walk=0x7f050011;
        public static final int trailer_v04=0x7f050012;
    }
    public static final class string {
        public static final int alert_dialog_cancel=0x7f070004;
        public static final int alert_dialog_ok=0x7f070003;
        public static final int app_name=0x7f070000;
        public static final int content_description=0x7f070002;
        public static final int promo_large_after=0x7f070008;
        public static final int promo_large_before=0x7f070006;
        public static final int promo_med_after=0x7f070007;
        public static final int promo_med_before=0x7f070005;
        public static final int videos_header=0x7f070001;
    }
    public static final class xml {
        public static final int buster=0x7f040000;
        public static final int mech_front=0x7f040001;
    }
}
