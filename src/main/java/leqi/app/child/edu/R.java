package leqi.app.child.edu;

public final class R {
    public static final class anim {
        /** 从下边向前往后
         */
        public static final int slide_in_bottom=0x7f040000;
        public static final int slide_in_right=0x7f040001;
        /** 从上边向前往后
         */
        public static final int slide_in_top=0x7f040002;
        /** 从前往后向下
         */
        public static final int slide_out_bottom=0x7f040003;
        public static final int slide_out_right=0x7f040004;
        public static final int slide_out_top=0x7f040005;
    }
    public static final class attr {
        /** 加载转载
         */
        public static final int loading=0x7f010000;
        public static final int empty=0x7f010001;
        /** 加载后的
         */
        public static final int content=0x7f010002;
        /** 自定义的视图
         */
        public static final int custom_empty=0x7f010003;
        /** 网络错误
         */
        public static final int network_err=0x7f010004;
        /** 圆环的颜色　
         */
        public static final int roundColor=0x7f010005;
        /** 圆环进度的颜色　
         */
        public static final int roundProgressColor=0x7f010006;
        /** 圆环的宽度　
         */
        public static final int roundWidth=0x7f010007;
        /** 字体的颜色　
         */
        public static final int textColor=0x7f010008;
        /** 字体的大小　
         */
        public static final int textSize=0x7f010009;
        /** 最大进度　
         */
        public static final int max=0x7f01000a;
        /** 是否显示中间的百分比　
         */
        public static final int textIsDisplayable=0x7f01000b;
        /** 进度条内透明与否　
         */
        public static final int style=0x7f01000c;
    }
    public static final class color {
        /** 白色 透明度40%
         */
        public static final int white40=0x7f070000;
        public static final int white=0x7f070001;
        public static final int black=0x7f070002;
        public static final int red=0x7f070004;
        public static final int gray=0x7f070003;
        public static final int gold=0x7f070005;
        public static final int yellow=0x7f070006;
        public static final int green=0x7f070007;
        public static final int purple=0x7f070008;
        public static final int pink=0x7f070009;
        public static final int orange=0x7f07000a;
        public static final int lemonyellow=0x7f07000b;
        public static final int graywhite=0x7f07000c;
        public static final int lightblue=0x7f07000e;
        public static final int grayslate=0x7f07000d;
        public static final int infoTextColor=0x7f07000f;
        public static final int text_white=0x7f070010;
        public static final int color_12b7f5=0x7f070011;
        public static final int color_333333=0x7f070012;
        public static final int color_666666=0x7f070013;
        public static final int color_999999=0x7f070014;
        public static final int color_7C7C7C=0x7f070015;
        public static final int color_e5e5e5=0x7f070016;
        public static final int color_DDDDDD=0x7f070017;
        public static final int color_E5E5E5=0x7f070018;
        public static final int color_AAAAAA=0x7f070019;
        public static final int color_CCCCCC=0x7f07001a;
        public static final int color_FFCC00=0x7f07001b;
        public static final int seekbar_bkg=0x7f07001c;
        public static final int seekbar_secondaryProgress=0x7f07001d;
        public static final int seekbar_progress=0x7f07001e;
        public static final int green_color=0x7f07001f;
        public static final int mediacontroller_bg_pressed=0x7f070020;
        public static final int player_text_color=0x7f070021;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f080000;
        public static final int activity_vertical_margin=0x7f080001;
        public static final int global_padding=0x7f080002;
        public static final int fragment_height=0x7f080003;
        public static final int item_grid_size=0x7f080004;
    }
    public static final class drawable {
        public static final int anim_download_loading=0x7f020000;
        public static final int anim_loading=0x7f020001;
        public static final int background_tipdialog=0x7f020002;
        public static final int bdp_update_bg_dialog_btn=0x7f020003;
        public static final int bdp_update_bg_dialog_content=0x7f020004;
        public static final int bdp_update_bg_dialog_title=0x7f020005;
        public static final int bdp_update_logo=0x7f020006;
        public static final int bdp_update_progress_download=0x7f020007;
        public static final int btn_download=0x7f020008;
        public static final int btn_download_delete=0x7f020009;
        public static final int demo_logo=0x7f02000a;
        public static final int download_bg=0x7f02000b;
        public static final int download_loading=0x7f02000c;
        public static final int download_progress_horizontal=0x7f02000d;
        public static final int horizontal_progressbar=0x7f02000e;
        public static final int ic_launcher=0x7f02000f;
        public static final int ic_list_next_btn=0x7f020010;
        public static final int ic_list_prev_btn=0x7f020011;
        public static final int ic_load_error=0x7f020012;
        public static final int ic_loading_grey=0x7f020013;
        public static final int ic_loading_white=0x7f020014;
        public static final int ic_lock_off=0x7f020015;
        public static final int ic_lock_on=0x7f020016;
        public static final int ic_none_default=0x7f020017;
        public static final int ic_none_wifi=0x7f020018;
        public static final int ic_return=0x7f020019;
        public static final int icon=0x7f02001a;
        public static final int item_bg=0x7f02001b;
        public static final int leqi_logo=0x7f02001c;
        public static final int main_bg=0x7f02001d;
        public static final int main_bottom=0x7f02001e;
        public static final int main_tab=0x7f02001f;
        public static final int player_ctrl_vb_bg=0x7f020020;
        public static final int player_ctrl_vb_front=0x7f020021;
        public static final int player_download_rate=0x7f020022;
        public static final int player_landscape_bright_big=0x7f020023;
        public static final int player_landscape_sound_big=0x7f020024;
        public static final int preview_loading=0x7f020025;
        public static final int rotate_loading=0x7f020026;
        public static final int selector_btn=0x7f020027;
        public static final int tab_main=0x7f020028;
        public static final int tab_main_left=0x7f020029;
        public static final int tab_main_right=0x7f02002a;
        public static final int thumb_loading=0x7f02002b;
        public static final int toast_background=0x7f02002c;
        public static final int video_btn_download=0x7f02002d;
        public static final int video_btn_download_normal=0x7f02002e;
        public static final int video_btn_download_pressed=0x7f02002f;
        public static final int video_btn_lock=0x7f020030;
        public static final int video_btn_next=0x7f020031;
        public static final int video_btn_next_normal=0x7f020032;
        public static final int video_btn_next_pressed=0x7f020033;
        public static final int video_btn_pause=0x7f020034;
        public static final int video_btn_play=0x7f020035;
        public static final int video_btn_prev=0x7f020036;
        public static final int video_btn_prev_normal=0x7f020037;
        public static final int video_btn_prev_pressed=0x7f020038;
        public static final int video_controller_bg=0x7f020039;
        public static final int video_ic_back=0x7f02003a;
        public static final int video_ic_list_arrow=0x7f02003b;
        public static final int video_ic_thumb=0x7f02003c;
        public static final int video_on_error=0x7f02003d;
        public static final int video_play_bg=0x7f02003e;
        public static final int video_seekbar_horizontal=0x7f02003f;
        public static final int transparent=0x7f020040;
        public static final int translucent=0x7f020041;
        public static final int white=0x7f020042;
        public static final int seek=0x7f020043;
        public static final int topbar_bg=0x7f020044;
    }
    public static final class id {
        /**<p>This Button will fill in progress as it goes</p>
         */
        public static final int FILL=0x7f090000;
        /**<p>This Button will draw a new line to progress as it goes</p>
         */
        public static final int STROKE=0x7f090001;
        public static final int tab_layout=0x7f090002;
        public static final int tab_home=0x7f090003;
        public static final int tab_download=0x7f090004;
        public static final int returnBtn=0x7f090006;
        public static final int content=0x7f090005;
        public static final int video_layout=0x7f090007;
        public static final int media_controller=0x7f090009;
        public static final int videoView=0x7f090008;
        public static final int loading=0x7f09000a;
        public static final int prev_progress=0x7f09000b;
        public static final int loading_message=0x7f09000c;
        public static final int flayout=0x7f09000d;
        public static final int progressBar=0x7f09000e;
        public static final int webview=0x7f09000f;
        public static final int txt_title=0x7f090010;
        public static final int txt_main_tip=0x7f090011;
        public static final int txt_minor_tip=0x7f090012;
        public static final int btn_action_1=0x7f090013;
        public static final int lin_other_btns=0x7f090014;
        public static final int txt_action_2=0x7f090015;
        public static final int txt_action_3=0x7f090016;
        public static final int downloadBtn=0x7f090020;
        public static final int pageGridView=0x7f090017;
        public static final int loadableContainer=0x7f090018;
        public static final int recyclerView=0x7f090019;
        public static final int video_thumb=0x7f09001a;
        public static final int download_layout=0x7f09001b;
        public static final int download_state=0x7f09001c;
        public static final int download_progress=0x7f09001d;
        public static final int download_remove_btn=0x7f09001e;
        public static final int video_title=0x7f09001f;
        public static final int video_error_layout=0x7f090022;
        public static final int video_loading_layout=0x7f090021;
        public static final int root=0x7f090023;
        public static final int toplayout=0x7f090024;
        public static final int back_button=0x7f090025;
        public static final int video_name=0x7f090026;
        public static final int time_text=0x7f090027;
        public static final int bottomlayout=0x7f09002a;
        public static final int lock_button=0x7f090029;
        public static final int play_button=0x7f09002b;
        public static final int download_speed=0x7f090028;
        public static final int time_layout=0x7f09002c;
        public static final int seekbar=0x7f09002d;
        public static final int time_current=0x7f09002e;
        public static final int time_split=0x7f09002f;
        public static final int time_total=0x7f090030;
        public static final int button_layout=0x7f090031;
        public static final int prev_button=0x7f090032;
        public static final int next_button=0x7f090033;
        public static final int download_button=0x7f090034;
        public static final int operation_volume_brightness=0x7f090035;
        public static final int operation_bg=0x7f090036;
        public static final int operation_percent=0x7f090037;
        public static final int list_layout=0x7f090038;
        public static final int list_button=0x7f090039;
        public static final int player_list=0x7f09003a;
        public static final int unlock_button=0x7f09003b;
        public static final int error_text=0x7f09003c;
        public static final int loading_text=0x7f09003d;
        public static final int icon_iv=0x7f09003e;
        public static final int title_tv=0x7f090040;
        public static final int action_tv=0x7f09003f;
        public static final int loading_container=0x7f090041;
        public static final int toggle=0x7f090042;
        public static final int loadableLoading=0x7f090043;
        public static final int loadableFailed=0x7f090044;
        public static final int loadableFailed_topbar=0x7f090045;
        public static final int title_left=0x7f090046;
        public static final int title_title=0x7f090047;
        public static final int loadableFailedText=0x7f090048;
        public static final int loadableEmpty=0x7f090049;
        public static final int loadableEmpty_pic=0x7f09004a;
        public static final int loadableEmpty_txt=0x7f09004b;
        public static final int loadableNoWifi=0x7f09004c;
        public static final int progress_loading=0x7f09004d;
        public static final int text_message=0x7f09004e;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int activity_video=0x7f030001;
        public static final int activity_webview=0x7f030002;
        public static final int bdp_update_activity_confirm_dialog=0x7f030003;
        public static final int fragment_card=0x7f030004;
        public static final int fragment_cardview=0x7f030005;
        public static final int fragment_downloadlist=0x7f030006;
        public static final int fragment_videolist=0x7f030007;
        public static final int item_download_list=0x7f030008;
        public static final int item_grid_list=0x7f030009;
        public static final int item_play_list=0x7f03000a;
        public static final int layout_mediacontroller=0x7f03000b;
        public static final int video_error_layout=0x7f03000c;
        public static final int video_loading_layout=0x7f03000d;
        public static final int view_base_toast=0x7f03000e;
        public static final int vw_loading=0x7f03000f;
        public static final int vw_progress_hud=0x7f030010;
    }
    public static final class string {
        public static final int bdp_update_request_net_error=0x7f050000;
        public static final int bdp_update_title_download=0x7f050001;
        public static final int bdp_update_title_install=0x7f050002;
        public static final int bdp_update_title_as=0x7f050003;
        public static final int bdp_update_action_download=0x7f050007;
        public static final int bdp_update_action_install=0x7f050008;
        public static final int bdp_update_download_main_tip=0x7f050004;
        public static final int bdp_update_install_main_tip=0x7f050005;
        public static final int bdp_update_minor_tip=0x7f050006;
        public static final int bdp_update_not_now=0x7f050009;
        public static final int bdp_update_ignore=0x7f05000a;
        public static final int bdp_update_new_download=0x7f05000b;
        public static final int bdp_update_download_complete=0x7f05000c;
        public static final int bdp_update_as_action_cancel=0x7f050012;
        public static final int bdp_update_as_notify_tip=0x7f05000e;
        public static final int bdp_update_as_notify_title=0x7f05000d;
        public static final int bdp_update_as_action_install=0x7f050011;
        public static final int bdp_update_as_download_complete=0x7f05000f;
        public static final int bdp_update_as_install_tip=0x7f050010;
        public static final int app_name=0x7f050013;
        public static final int load_data_failure=0x7f050015;
        public static final int load_data_no=0x7f050016;
        public static final int load_wifi_failure=0x7f050017;
        public static final int loading=0x7f050014;
        public static final int copy_success=0x7f050018;
        public static final int download_fail=0x7f050019;
        public static final int delete_download_fail=0x7f05001a;
        public static final int load_complete=0x7f05001b;
        public static final int player_loading=0x7f05001d;
        public static final int player_start=0x7f05001c;
        public static final int player_path_error=0x7f05001e;
        public static final int player_network_eror=0x7f05001f;
        public static final int player_complete=0x7f050020;
    }
    public static final class style {
        public static final int bdp_update_dialog_style=0x7f060000;
        public static final int bdp_update_dialog_style_fullscreen=0x7f060001;
        public static final int bdp_update_progress_download=0x7f060002;
        public static final int AppBaseTheme=0x7f060003;
        /** Application theme.
         */
        public static final int AppTheme=0x7f060004;
        public static final int ProgressHUD=0x7f060005;
        public static final int Divider=0x7f060006;
        public static final int DividerGrey=0x7f060007;
        public static final int DividerVertical=0x7f060008;
        public static final int DividerVerticalGrey=0x7f060009;
        public static final int DividerVerticalWhite=0x7f06000a;
    }
    public static final class styleable {
        /** Attributes that can be used with a Loadable.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #Loadable_content leqi.app.child.edu:content}</code></td><td></td></tr>
           <tr><td><code>{@link #Loadable_custom_empty leqi.app.child.edu:custom_empty}</code></td><td></td></tr>
           <tr><td><code>{@link #Loadable_empty leqi.app.child.edu:empty}</code></td><td></td></tr>
           <tr><td><code>{@link #Loadable_loading leqi.app.child.edu:loading}</code></td><td></td></tr>
           <tr><td><code>{@link #Loadable_network_err leqi.app.child.edu:network_err}</code></td><td></td></tr>
           </table>
           @see #Loadable_content
           @see #Loadable_custom_empty
           @see #Loadable_empty
           @see #Loadable_loading
           @see #Loadable_network_err
         */
        public static final int[] Loadable = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
        /**
          <p>This symbol is the offset where the {@link leqi.app.child.edu.R.attr#content}
          attribute's value can be found in the {@link #Loadable} array.


          @attr name leqi.app.child.edu:content
        */
        public static final int Loadable_content = 2;
        /**
          <p>This symbol is the offset where the {@link leqi.app.child.edu.R.attr#custom_empty}
          attribute's value can be found in the {@link #Loadable} array.


          @attr name leqi.app.child.edu:custom_empty
        */
        public static final int Loadable_custom_empty = 3;
        /**
          <p>This symbol is the offset where the {@link leqi.app.child.edu.R.attr#empty}
          attribute's value can be found in the {@link #Loadable} array.


          @attr name leqi.app.child.edu:empty
        */
        public static final int Loadable_empty = 1;
        /**
          <p>This symbol is the offset where the {@link leqi.app.child.edu.R.attr#loading}
          attribute's value can be found in the {@link #Loadable} array.


          @attr name leqi.app.child.edu:loading
        */
        public static final int Loadable_loading = 0;
        /**
          <p>This symbol is the offset where the {@link leqi.app.child.edu.R.attr#network_err}
          attribute's value can be found in the {@link #Loadable} array.


          @attr name leqi.app.child.edu:network_err
        */
        public static final int Loadable_network_err = 4;
        /** Attributes that can be used with a RoundProgressBar.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #RoundProgressBar_max leqi.app.child.edu:max}</code></td><td> 最大进度　</td></tr>
           <tr><td><code>{@link #RoundProgressBar_roundColor leqi.app.child.edu:roundColor}</code></td><td> 圆环的颜色　</td></tr>
           <tr><td><code>{@link #RoundProgressBar_roundProgressColor leqi.app.child.edu:roundProgressColor}</code></td><td> 圆环进度的颜色　</td></tr>
           <tr><td><code>{@link #RoundProgressBar_roundWidth leqi.app.child.edu:roundWidth}</code></td><td> 圆环的宽度　</td></tr>
           <tr><td><code>{@link #RoundProgressBar_style leqi.app.child.edu:style}</code></td><td> 进度条内透明与否　</td></tr>
           <tr><td><code>{@link #RoundProgressBar_textColor leqi.app.child.edu:textColor}</code></td><td> 字体的颜色　</td></tr>
           <tr><td><code>{@link #RoundProgressBar_textIsDisplayable leqi.app.child.edu:textIsDisplayable}</code></td><td> 是否显示中间的百分比　</td></tr>
           <tr><td><code>{@link #RoundProgressBar_textSize leqi.app.child.edu:textSize}</code></td><td> 字体的大小　</td></tr>
           </table>
           @see #RoundProgressBar_max
           @see #RoundProgressBar_roundColor
           @see #RoundProgressBar_roundProgressColor
           @see #RoundProgressBar_roundWidth
           @see #RoundProgressBar_style
           @see #RoundProgressBar_textColor
           @see #RoundProgressBar_textIsDisplayable
           @see #RoundProgressBar_textSize
         */
        public static final int[] RoundProgressBar = {
            0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008,
            0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c
        };
        /**
          <p>This symbol is the offset where the {@link leqi.app.child.edu.R.attr#max}
          attribute's value can be found in the {@link #RoundProgressBar} array.

          <p>最大进度　

          @attr name leqi.app.child.edu:max
        */
        public static final int RoundProgressBar_max = 5;
        /**
          <p>This symbol is the offset where the {@link leqi.app.child.edu.R.attr#roundColor}
          attribute's value can be found in the {@link #RoundProgressBar} array.

          <p>圆环的颜色　

          @attr name leqi.app.child.edu:roundColor
        */
        public static final int RoundProgressBar_roundColor = 0;
        /**
          <p>This symbol is the offset where the {@link leqi.app.child.edu.R.attr#roundProgressColor}
          attribute's value can be found in the {@link #RoundProgressBar} array.

          <p>圆环进度的颜色　

          @attr name leqi.app.child.edu:roundProgressColor
        */
        public static final int RoundProgressBar_roundProgressColor = 1;
        /**
          <p>This symbol is the offset where the {@link leqi.app.child.edu.R.attr#roundWidth}
          attribute's value can be found in the {@link #RoundProgressBar} array.

          <p>圆环的宽度　

          @attr name leqi.app.child.edu:roundWidth
        */
        public static final int RoundProgressBar_roundWidth = 2;
        /**
          <p>This symbol is the offset where the {@link leqi.app.child.edu.R.attr#style}
          attribute's value can be found in the {@link #RoundProgressBar} array.

          <p>进度条内透明与否　

          @attr name leqi.app.child.edu:style
        */
        public static final int RoundProgressBar_style = 7;
        /**
          <p>This symbol is the offset where the {@link leqi.app.child.edu.R.attr#textColor}
          attribute's value can be found in the {@link #RoundProgressBar} array.

          <p>字体的颜色　

          @attr name leqi.app.child.edu:textColor
        */
        public static final int RoundProgressBar_textColor = 3;
        /**
          <p>This symbol is the offset where the {@link leqi.app.child.edu.R.attr#textIsDisplayable}
          attribute's value can be found in the {@link #RoundProgressBar} array.

          <p>是否显示中间的百分比　

          @attr name leqi.app.child.edu:textIsDisplayable
        */
        public static final int RoundProgressBar_textIsDisplayable = 6;
        /**
          <p>This symbol is the offset where the {@link leqi.app.child.edu.R.attr#textSize}
          attribute's value can be found in the {@link #RoundProgressBar} array.

          <p>字体的大小　

          @attr name leqi.app.child.edu:textSize
        */
        public static final int RoundProgressBar_textSize = 4;
    };
}
