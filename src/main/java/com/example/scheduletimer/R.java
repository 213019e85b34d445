package com.example.scheduletimer;

public final class R {
    private R() {}

    public static final class color {
        public static int accent_blue = 2131034137;

        public static int accent_indigo = 2131034138;

        public static int black = 2131034147;

        public static int overtime_red = 2131035052;

        public static int preset_bg_blue = 2131035053;

        public static int preset_bg_dark = 2131035054;

        public static int preset_bg_emerald = 2131035055;

        public static int preset_bg_maroon = 2131035056;

        public static int preset_bg_purple = 2131035057;

        public static int preset_text_cyan = 2131035058;

        public static int preset_text_lime = 2131035059;

        public static int preset_text_orange = 2131035060;

        public static int preset_text_white = 2131035061;

        public static int preset_text_yellow = 2131035062;

        public static int primary_dark = 2131035063;

        public static int success_green = 2131035078;

        public static int surface_card = 2131035079;

        public static int surface_dark = 2131035080;

        public static int text_primary = 2131035087;

        public static int text_secondary = 2131035088;

        public static int warning_yellow = 2131035091;

        public static int white = 2131035092;

        private color() {}
    }

    public static final class drawable {
        public static int bg_warning_badge = 2131165306;

        public static int circle_preview = 2131165315;

        public static int color_chip_selector = 2131165316;

        public static int ic_launcher_background = 2131165334;

        public static int ic_launcher_foreground = 2131165335;

        public static int scheduleicon = 2131165477;

        private drawable() {}
    }

    public static final class id {
        public static int analogClockView = 2131230798;

        public static int btn2ndBlack = 2131230826;

        public static int btn2ndBlue = 2131230827;

        public static int btn2ndEmerald = 2131230828;

        public static int btn2ndPink = 2131230829;

        public static int btn2ndPurple = 2131230830;

        public static int btn2ndTextCyan = 2131230831;

        public static int btn2ndTextGold = 2131230832;

        public static int btn2ndTextPink = 2131230833;

        public static int btn2ndTextWhite = 2131230834;

        public static int btnBack = 2131230835;

        public static int btnBgBlue = 2131230836;

        public static int btnBgCharcoal = 2131230837;

        public static int btnBgDark = 2131230838;

        public static int btnBgEmerald = 2131230839;

        public static int btnBgMaroon = 2131230840;

        public static int btnBgNavy = 2131230841;

        public static int btnBgPurple = 2131230842;

        public static int btnBgSunset = 2131230843;

        public static int btnCancel = 2131230844;

        public static int btnClearWatermark = 2131230845;

        public static int btnCustom2ndBgColor = 2131230846;

        public static int btnCustom2ndTextColor = 2131230847;

        public static int btnCustomBgColor = 2131230848;

        public static int btnCustomTextColor = 2131230849;

        public static int btnDelete = 2131230850;

        public static int btnEdit = 2131230851;

        public static int btnEndSession = 2131230852;

        public static int btnPauseResume = 2131230853;

        public static int btnReset = 2131230854;

        public static int btnSave = 2131230855;

        public static int btnSelectTime = 2131230856;

        public static int btnSelectWatermark = 2131230857;

        public static int btnShareWeb = 2131230858;

        public static int btnStartTimer = 2131230859;

        public static int btnTextCyan = 2131230860;

        public static int btnTextGold = 2131230861;

        public static int btnTextLime = 2131230862;

        public static int btnTextMint = 2131230863;

        public static int btnTextOrange = 2131230864;

        public static int btnTextPink = 2131230865;

        public static int btnTextWhite = 2131230866;

        public static int btnTextYellow = 2131230867;

        public static int btnToggleScreenOn = 2131230868;

        public static int cardPreview = 2131230873;

        public static int etDuration = 2131230954;

        public static int etEventName = 2131230955;

        public static int etEventNote = 2131230956;

        public static int etHostName = 2131230957;

        public static int etSessionDuration = 2131230958;

        public static int etWarningMinutes = 2131230959;

        public static int fabAddSchedule = 2131230963;

        public static int headerLayout = 2131230990;

        public static int ivPreviewWatermark = 2131231015;

        public static int ivWatermarkBackground = 2131231016;

        public static int layoutBottomControls = 2131231021;

        public static int layoutCenterContainer = 2131231022;

        public static int layoutEmptyState = 2131231023;

        public static int layoutScheduledTime = 2131231024;

        public static int layoutSecondaryColor = 2131231025;

        public static int layoutSecondaryTextColor = 2131231026;

        public static int layoutTimerRoot = 2131231027;

        public static int layoutTopBar = 2131231028;

        public static int mainLayout = 2131231038;

        public static int rbClockAnalog = 2131231168;

        public static int rbClockDigital = 2131231169;

        public static int rbDuration = 2131231170;

        public static int rbMonospace = 2131231171;

        public static int rbPosCenter = 2131231172;

        public static int rbPosTopCenter = 2131231173;

        public static int rbPosTopLeft = 2131231174;

        public static int rbPosTopRight = 2131231175;

        public static int rbSansSerif = 2131231176;

        public static int rbScheduled = 2131231177;

        public static int rbSerif = 2131231178;

        public static int rgClockStyle = 2131231183;

        public static int rgFontStyle = 2131231184;

        public static int rgTimerType = 2131231185;

        public static int rgWatermarkPosition = 2131231186;

        public static int rvSchedules = 2131231193;

        public static int sbWatermarkOpacity = 2131231197;

        public static int sbWatermarkSize = 2131231198;

        public static int swEnableGradient = 2131231258;

        public static int swEnableTextGradient = 2131231259;

        public static int tilDuration = 2131231292;

        public static int tilEventName = 2131231293;

        public static int tvDialogTitle = 2131231314;

        public static int tvEventName = 2131231315;

        public static int tvEventNote = 2131231316;

        public static int tvGiantCountdown = 2131231317;

        public static int tvHeaderLiveClock = 2131231318;

        public static int tvHostName = 2131231319;

        public static int tvLiveDigitalClock = 2131231320;

        public static int tvOpacityLabel = 2131231321;

        public static int tvPreviewEventName = 2131231322;

        public static int tvPreviewEventNote = 2131231323;

        public static int tvPreviewHostName = 2131231324;

        public static int tvPreviewSessionDuration = 2131231325;

        public static int tvPreviewTimerDisplay = 2131231326;

        public static int tvScheduleInfo = 2131231327;

        public static int tvSessionDuration = 2131231328;

        public static int tvSizeLabel = 2131231329;

        public static int tvTargetTimeDetail = 2131231330;

        public static int tvTimerEventName = 2131231331;

        public static int tvTimerEventNote = 2131231332;

        public static int tvTimerHostName = 2131231333;

        public static int tvTimerSessionDuration = 2131231334;

        public static int viewColorPreview = 2131231342;

        private id() {}
    }

    public static final class layout {
        public static int activity_main = 2131427356;

        public static int activity_timer = 2131427357;

        public static int dialog_create_edit_schedule = 2131427374;

        public static int item_schedule = 2131427377;

        private layout() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;

        public static int ic_launcher_foreground = 2131558401;

        public static int ic_launcher_round = 2131558402;

        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 2131689500;

        public static int background_color = 2131689502;

        public static int cancel = 2131689521;

        public static int countdown_duration = 2131689526;

        public static int create_schedule = 2131689527;

        public static int delete = 2131689528;

        public static int delete_confirm_msg = 2131689529;

        public static int delete_confirm_title = 2131689530;

        public static int duration_minutes = 2131689531;

        public static int edit = 2131689532;

        public static int edit_schedule = 2131689533;

        public static int event_name = 2131689536;

        public static int font_style = 2131689540;

        public static int host_name = 2131689542;

        public static int no_schedules_msg = 2131689665;

        public static int save = 2131689671;

        public static int scheduled_time = 2131689672;

        public static int start_time = 2131689679;

        public static int start_timer = 2131689680;

        public static int text_color = 2131689682;

        public static int warning_alert_minutes = 2131689683;

        private string() {}
    }

    public static final class style {
        public static int Base_Theme_ScheduleTimer = 2131755135;

        public static int Theme_ScheduleTimer = 2131755857;

        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 2131886080;

        public static int data_extraction_rules = 2131886081;

        private xml() {}
    }
}
