package com.elsarix.extension.nativemaps;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int default_text_color=0x7f080001;
        public static final int folder_text_color=0x7f080002;
        public static final int opaque_blue=0x7f080000;
    }
    public static final class drawable {
        public static final int action_btn=0x7f020000;
        public static final int air_72px_mobile_eula=0x7f020001;
        public static final int asv=0x7f020002;
        public static final int asy=0x7f020003;
        public static final int banner=0x7f020004;
        public static final int btn_back=0x7f020005;
        public static final int btn_selected=0x7f020006;
        public static final int btn_unselected=0x7f020007;
        public static final int default_check=0x7f020008;
        public static final int default_check_s=0x7f020009;
        public static final int default_error=0x7f02000a;
        public static final int home=0x7f02000b;
        public static final int ic_menu_back=0x7f02000c;
        public static final int icon=0x7f02000d;
        public static final int mp_warning_32x32_n=0x7f02000e;
        public static final int ouya_icon=0x7f02000f;
        public static final int selector_indicator=0x7f020010;
        public static final int text_indicator=0x7f020011;
    }
    public static final class dimen {
        public static final int folder_cover_size=0x7f060002;
        public static final int image_size=0x7f060000;
        public static final int space_size=0x7f060001;
    }
    public static final class id {
        public static final int CertificateDetails=0x7f0a002c;
        public static final int Footer=0x7f0a002b;
        public static final int Header=0x7f0a0025;
        public static final int Line1=0x7f0a002a;
        public static final int Line2=0x7f0a002d;
        public static final int NegativeButton=0x7f0a0030;
        public static final int NeutralButton=0x7f0a002f;
        public static final int PositiveButton=0x7f0a0031;
        public static final int ROW1=0x7f0a0026;
        public static final int ROW2=0x7f0a0028;
        public static final int ServerName=0x7f0a0029;
        public static final int TrustQuestion=0x7f0a002e;
        public static final int WarningImage=0x7f0a0027;
        public static final int adview=0x7f0a0001;
        public static final int btn_back=0x7f0a0002;
        public static final int btn_back_txt=0x7f0a0003;
        public static final int btn_category=0x7f0a000f;
        public static final int button_cancel=0x7f0a0020;
        public static final int button_ok=0x7f0a001f;
        public static final int cameraPreview=0x7f0a0021;
        public static final int cancelText=0x7f0a0024;
        public static final int category_btn=0x7f0a0011;
        public static final int checkmark=0x7f0a0018;
        public static final int commit=0x7f0a0004;
        public static final int cover=0x7f0a0012;
        public static final int editTextInput=0x7f0a0008;
        public static final int editTextPassword=0x7f0a0006;
        public static final int editTextUserName=0x7f0a0005;
        public static final int empty=0x7f0a001e;
        public static final int file_save_button=0x7f0a001b;
        public static final int file_save_label=0x7f0a001a;
        public static final int file_save_name=0x7f0a001c;
        public static final int file_save_panel=0x7f0a0019;
        public static final int filecheck=0x7f0a000b;
        public static final int filename=0x7f0a0009;
        public static final int filepath=0x7f0a000a;
        public static final int footer=0x7f0a000e;
        public static final int grid=0x7f0a000c;
        public static final int headingText=0x7f0a0022;
        public static final int image=0x7f0a0016;
        public static final int image_grid=0x7f0a0000;
        public static final int indicator=0x7f0a0013;
        public static final int list=0x7f0a001d;
        public static final int mask=0x7f0a0017;
        public static final int messageText=0x7f0a0023;
        public static final int name=0x7f0a0014;
        public static final int preview=0x7f0a0010;
        public static final int size=0x7f0a0015;
        public static final int text1=0x7f0a0007;
        public static final int timeline_area=0x7f0a000d;
    }
    public static final class layout {
        public static final int activity_default=0x7f030000;
        public static final int activity_static_page=0x7f030001;
        public static final int cmp_customer_actionbar=0x7f030002;
        public static final int dialog_login_dialog=0x7f030003;
        public static final int dialog_selectlist_item=0x7f030004;
        public static final int dialog_textinput_dialog=0x7f030005;
        public static final int expandable_chooser_row=0x7f030006;
        public static final int expandable_multiple_chooser_row=0x7f030007;
        public static final int fragment_multi_image=0x7f030008;
        public static final int list_item_camera=0x7f030009;
        public static final int list_item_folder=0x7f03000a;
        public static final int list_item_image=0x7f03000b;
        public static final int main=0x7f03000c;
        public static final int multiple_file_selection_panel=0x7f03000d;
        public static final int scanner_view=0x7f03000e;
        public static final int ssl_certificate_warning=0x7f03000f;
    }
    public static final class raw {
        public static final int adobelogo=0x7f050000;
        public static final int debugger=0x7f050001;
        public static final int debuginfo=0x7f050002;
        public static final int icon=0x7f050003;
        public static final int mms_cfg=0x7f050004;
        public static final int rgba8888=0x7f050005;
        public static final int ss_cfg=0x7f050006;
        public static final int ss_sgn=0x7f050007;
        public static final int startga=0x7f050008;
    }
    public static final class string {
        public static final int IDA_APP_DEBUGGER_TIMEOUT_INFO=0x7f070016;
        public static final int IDA_APP_UNABLE_LISTEN_ERROR=0x7f070014;
        public static final int IDA_APP_WAITING_DEBUGGER_TITLE=0x7f070013;
        public static final int IDA_APP_WAITING_DEBUGGER_WARNING=0x7f070015;
        public static final int IDA_CERTIFICATE_DETAILS=0x7f070038;
        public static final int IDA_CURL_INTERFACE_ALLSESS=0x7f070032;
        public static final int IDA_CURL_INTERFACE_CERTIFICATE_DETAILS_TITLE=0x7f070037;
        public static final int IDA_CURL_INTERFACE_CNAME_MSG=0x7f070035;
        public static final int IDA_CURL_INTERFACE_NOSESS=0x7f07002f;
        public static final int IDA_CURL_INTERFACE_OK=0x7f070030;
        public static final int IDA_CURL_INTERFACE_SERVER=0x7f070033;
        public static final int IDA_CURL_INTERFACE_THISSESS=0x7f07002e;
        public static final int IDA_CURL_INTERFACE_TRUSTSER=0x7f070034;
        public static final int IDA_CURL_INTERFACE_UNVERSER_2=0x7f070031;
        public static final int IDA_CURL_INTERFACE_VIEW_CERT=0x7f070036;
        public static final int IDA_CURL_SSL_SECURITY_WARNING=0x7f07002d;
        public static final int app_name=0x7f070000;
        public static final int app_version=0x7f070017;
        public static final int application_name=0x7f07000d;
        public static final int audio_files=0x7f07001d;
        public static final int btn_back=0x7f070005;
        public static final int btn_category=0x7f070006;
        public static final int btn_done=0x7f070008;
        public static final int btn_gone=0x7f070007;
        public static final int button_cancel=0x7f07000f;
        public static final int button_continue=0x7f070010;
        public static final int button_exit=0x7f070019;
        public static final int button_install=0x7f070018;
        public static final int button_install_air_from_playstore=0x7f07002b;
        public static final int button_no=0x7f070012;
        public static final int button_ok=0x7f070020;
        public static final int button_yes=0x7f070011;
        public static final int camera_text=0x7f07000a;
        public static final int empty_file_list=0x7f070021;
        public static final int file_download=0x7f07001b;
        public static final int file_save_as=0x7f07001a;
        public static final int file_upload=0x7f07001c;
        public static final int flash_browser_plugin=0x7f07000e;
        public static final int folder_all=0x7f070001;
        public static final int hello=0x7f07000c;
        public static final int image_files=0x7f07001e;
        public static final int msg_amount_limit=0x7f070004;
        public static final int msg_no_camera=0x7f070003;
        public static final int preview=0x7f070002;
        public static final int text_air_missing_header=0x7f070029;
        public static final int text_air_missing_text=0x7f07002a;
        public static final int text_dont_show_again=0x7f07002c;
        public static final int text_gamepreview_loading=0x7f070026;
        public static final int text_gamepreview_loading_error=0x7f070027;
        public static final int text_install_gamepreview_app=0x7f070028;
        public static final int text_install_runtime=0x7f070024;
        public static final int text_runtime_on_external_storage=0x7f070025;
        public static final int text_runtime_required=0x7f070023;
        public static final int timeline_area=0x7f070009;
        public static final int timeline_area_date=0x7f07000b;
        public static final int title_adobe_air=0x7f070022;
        public static final int video_files=0x7f07001f;
    }
    public static final class style {
        public static final int Theme_NoShadow=0x7f090000;
    }
    public static final class xml {
        public static final int provider_paths=0x7f040000;
    }
}
