/*
 * Declares one public static final int per name and nothing else: no methods, no instance state,
 * and no logic that reads or changes the values. Every value shown shares the high part 0x7f05,
 * from 0x7f050000 (tag_first) up to 0x7f05021b (action_settings). Each field is a constant
 * variable set from a literal, so the Java compiler copies the number into any class that reads it
 * and accepts it as a switch case label. A caller compiled against other numbers keeps those
 * numbers until it is rebuilt. Declaration order follows neither the numbers nor a strict
 * alphabet, so code should reach a value only by its name.
 */
package com.telnovel.toefltom;

/**
 * The class is final and declares no constructor, so Java supplies a public no-argument one, but
 * no instance is needed because every field is static. Every field has the plain int type, so the
 * compiler cannot tell one group of names from another: passing a progress-bar name where a button
 * name is expected compiles without complaint.
 */
public final class R$id {
    /**
     * account_edittext (0x7f050061) sits in a run of eleven consecutive numbers, from
     * login_email_password (0x7f05005f) to register_textview (0x7f050069).
     * delete_account_edittext, login_password_view, password_edittext and login_button follow it
     * directly. The run is scattered through the alphabetical listing, so related login names are
     * easier to find by value than by reading neighbouring lines.
     */
    public static final int account_edittext = 0x7f050061;
    /**
     * action_settings holds the largest number in the table, 0x7f05021b, one above
     * fragment_wrong_set_bg_rate_text (0x7f05021a); its place near the top of the list says
     * nothing about its value.
     */
    public static final int action_settings = 0x7f05021b;
    public static final int activity_about_detail_annoucement_layout = 0x7f050015;
    /**
     * Three distinct back-button names exist: activity_btn_back (0x7f050013), btn_back
     * (0x7f05003e) and activity_question_btn_back (0x7f050056). They are different numbers, so
     * swapping one for another still compiles but refers to a different id.
     */
    public static final int activity_btn_back = 0x7f050013;
    public static final int activity_btn_menu = 0x7f05002b;
    /**
     * The four card buttons take consecutive numbers, 0x7f0500ce to 0x7f0500d1. For example,
     * activity_card_btn_1 + 3 equals activity_card_btn_4. One step further, 0x7f0500d2, is already
     * activity_reading_category_icon, so offset arithmetic is only meaningful for offsets 0 to 3.
     */
    public static final int activity_card_btn_1 = 0x7f0500ce;
    public static final int activity_card_btn_2 = 0x7f0500cf;
    public static final int activity_card_btn_3 = 0x7f0500d0;
    public static final int activity_card_btn_4 = 0x7f0500d1;
    /**
     * The activity_category_ names are not contiguous. content_bg_layout is 0x7f05001d,
     * read_content 0x7f05001e and listen_bg_content 0x7f05001f, but listen_content is 0x7f050023.
     * The three numbers in between belong to fragment_listening_category_detail_selector and the
     * two listening_category_detail_ names.
     */
    public static final int activity_category_content_bg_layout = 0x7f05001d;
    public static final int activity_category_listen_bg_content = 0x7f05001f;
    public static final int activity_category_listen_content = 0x7f050023;
    public static final int activity_category_read_content = 0x7f05001e;
    /**
     * 文章添加收藏视图
     */
    public static final int activity_document_content_add_fav = 0x7f050032;
    /**
     * 放大缩小文章视图
     */
    public static final int activity_document_content_zoom = 0x7f050033;
    public static final int activity_document_pager = 0x7f05002d;
    /**
     * The five download-list item names hold 0x7f0500e5 to 0x7f0500e9. In number order they run
     * title, size, lock, btn, progress, which differs from the order declared here.
     */
    public static final int activity_download_lock = 0x7f0500e7;
    public static final int activity_download_manage_list_item_btn = 0x7f0500e8;
    public static final int activity_download_manage_list_item_progress = 0x7f0500e9;
    public static final int activity_download_manage_list_item_size = 0x7f0500e6;
    public static final int activity_download_manage_list_item_title = 0x7f0500e5;
    public static final int activity_header_view = 0x7f0500c0;
    /**
     * activity_home_time_count_down (0x7f05017f) is numbered inside the run 0x7f05017e to
     * 0x7f050185, together with layout_header_image, tips_tv, default_icon, time_tv, day_tv,
     * setting_icon and word_icon. It is not numbered next to the other activity_ names.
     */
    public static final int activity_home_time_count_down = 0x7f05017f;
    /**
     * 总共时间
     */
    public static final int activity_listening_end_time = 0x7f0500fb;
    /**
     * The activity_listening_ names take twelve consecutive numbers, from image_bg_layout_parent
     * (0x7f0500f3) to show_article (0x7f0500fe). Their seekbar and time fields are 0x7f0500f9 to
     * 0x7f0500fb. These are separate from the listening_ and listening_*_2 fields that share the
     * same endings.
     */
    public static final int activity_listening_hide_start_layout = 0x7f0500f7;
    public static final int activity_listening_image_bg_layout = 0x7f0500f4;
    public static final int activity_listening_image_bg_layout_parent = 0x7f0500f3;
    public static final int activity_listening_left_small_play_layout = 0x7f0500f8;
    /**
     * 播放和暂停的按钮
     */
    public static final int activity_listening_play_btn = 0x7f0500f6;
    public static final int activity_listening_play_image_bg = 0x7f0500f5;
    public static final int activity_listening_seekbar = 0x7f0500f9;
    /**
     * 播放时显示文章按钮
     */
    public static final int activity_listening_show_article = 0x7f0500fe;
    public static final int activity_listening_show_article_bg_layout = 0x7f0500fc;
    /**
     * 播放时显示文章层
     */
    public static final int activity_listening_show_article_layout = 0x7f0500fd;
    /**
     * 已经播放的时间
     */
    public static final int activity_listening_start_time = 0x7f0500fa;
    /**
     * The two activity_main_btn_ names (0x7f05006a, 0x7f05006b) are directly followed by
     * main_activity_list (0x7f05006c).
     */
    public static final int activity_main_btn_download_manager = 0x7f05006a;
    public static final int activity_main_btn_tpo_select = 0x7f05006b;
    /**
     * 整个主页的容器
     */
    public static final int activity_main_content = 0x7f050029;
    /**
     * The activity_new_word_ names fall into three separate runs. edit, empty_content and
     * empty_flag hold 0x7f05006d to 0x7f05006f, with new_word_activity_list at 0x7f050070.
     * edit_menu_layout, select_all and delete_all hold 0x7f050153 to 0x7f050155. The four
     * list_item_ names hold 0x7f0501a4 to 0x7f0501a7.
     */
    public static final int activity_new_word_delete_all = 0x7f050155;
    public static final int activity_new_word_edit = 0x7f05006d;
    public static final int activity_new_word_edit_menu_layout = 0x7f050153;
    public static final int activity_new_word_empty_content = 0x7f05006e;
    public static final int activity_new_word_empty_flag = 0x7f05006f;
    public static final int activity_new_word_list_item_explan = 0x7f0501a6;
    public static final int activity_new_word_list_item_flag = 0x7f0501a7;
    public static final int activity_new_word_list_item_prounce = 0x7f0501a5;
    public static final int activity_new_word_list_item_word = 0x7f0501a4;
    public static final int activity_new_word_select_all = 0x7f050154;
    /**
     * The passage and question full-screen controls interleave: passage menu 0x7f05007c and button
     * 0x7f05007d, then question_tv_commit at 0x7f05007e, then question menu 0x7f05007f and button
     * 0x7f050080.
     */
    public static final int activity_passage_bottom_menu_full_screen = 0x7f05007c;
    /**
     * 文章底部菜单的全屏按钮
     */
    public static final int activity_passage_btn_to_full_screen = 0x7f05007d;
    /**
     * 问题底部菜单的全屏按钮
     */
    public static final int activity_question_bottom_menu_full_screen = 0x7f05007f;
    /**
     * 问题界面底部容器
     */
    public static final int activity_question_bottombar_layout = 0x7f050030;
    /**
     * 返回
     */
    public static final int activity_question_btn_back = 0x7f050056;
    /**
     * activity_question_btn_card (0x7f050057), btn_card (0x7f0500be) and fragment_answer_card
     * (0x7f050087) are three unrelated numbers despite their similar names.
     */
    public static final int activity_question_btn_card = 0x7f050057;
    /**
     * 中英文切换控件
     */
    public static final int activity_question_btn_en_ch = 0x7f05005a;
    /**
     * 解释
     */
    public static final int activity_question_btn_explan = 0x7f05005b;
    /**
     * activity_question_btn_next (0x7f050034) is three above activity_question_btn_previous
     * (0x7f050031). The two numbers between them are the document add_fav and zoom names, so next
     * and previous are not adjacent.
     */
    public static final int activity_question_btn_next = 0x7f050034;
    /**
     * 文章按钮
     */
    public static final int activity_question_btn_passage = 0x7f050019;
    /**
     * 问题按钮
     */
    public static final int activity_question_btn_question = 0x7f05001a;
    /**
     * This button is exactly three above activity_passage_btn_to_full_screen (0x80 − 0x7d = 3).
     * The gap is filled by question_tv_commit and the question bottom menu, so the distance is not
     * a rule to rely on.
     */
    public static final int activity_question_btn_to_full_screen = 0x7f050080;
    public static final int activity_question_content = 0x7f050058;
    public static final int activity_question_content_bg_layout = 0x7f05002c;
    public static final int activity_question_btn_previous = 0x7f050031;
    public static final int activity_question_pager = 0x7f050059;
    /**
     * 关闭
     */
    public static final int activity_question_pop_passage_close = 0x7f050083;
    public static final int activity_question_pop_passage_full_screen_back = 0x7f050082;
    public static final int activity_question_pop_passage_layout = 0x7f050081;
    /**
     * question_tv_commit is declared among the activity_question_ names, but its number,
     * 0x7f05007e, sits between the passage and question full-screen pairs.
     */
    public static final int question_tv_commit = 0x7f05007e;
    public static final int activity_question_main_bg_layout = 0x7f050011;
    /**
     * No fixed offset links a button to its flag. With the activity_question_ prefix, the flag is
     * the button plus 2 (0x19 → 0x1b, 0x1a → 0x1c). Without it, btn_passage 0x40 → flag_passage
     * 0x43 is plus 3, while btn_question 0x42 → flag_question 0x44 is plus 2.
     */
    public static final int activity_question_flag_passage = 0x7f05001b;
    public static final int activity_question_flag_question = 0x7f05001c;
    /**
     * The question-article view and the two word background names hold the consecutive numbers
     * 0x7f050084, 0x7f050085 and 0x7f050086.
     */
    public static final int activity_question_fragment_question_article = 0x7f050084;
    public static final int activity_question_fragment_word_bg_back = 0x7f050086;
    public static final int activity_question_fragment_word_bg_layout = 0x7f050085;
    public static final int activity_question_full_screen_back = 0x7f05002f;
    /**
     * The full-screen title bar trio holds 0x7f050079 (bar), 0x7f05007a (title) and 0x7f05007b
     * (index), just after title_relativeLayout at 0x7f050078.
     */
    public static final int activity_question_full_screen_titlebar = 0x7f050079;
    public static final int activity_question_full_screen_titlebar_index = 0x7f05007b;
    public static final int activity_question_full_screen_titlebar_title = 0x7f05007a;
    public static final int activity_question_titlebar_layout = 0x7f050012;
    /**
     * The word panel names form a nine-number run from explan_layout (0x7f05014a) to close
     * (0x7f050152). fragment_word_detail_btn_prounce (0x7f05014b) falls inside that run even
     * though its prefix differs.
     */
    public static final int activity_question_word_add_fav = 0x7f050151;
    public static final int activity_question_word_bottom_bar = 0x7f0500a2;
    public static final int activity_question_word_close = 0x7f050152;
    public static final int activity_question_word_detail = 0x7f050150;
    public static final int activity_question_word_explan1 = 0x7f05014e;
    public static final int activity_question_word_explan2 = 0x7f05014f;
    public static final int activity_question_word_explan_layout = 0x7f05014a;
    public static final int activity_question_word_prounce = 0x7f05014d;
    public static final int activity_question_word_title = 0x7f05014c;
    /**
     * The four activity_reading_category_ names hold 0x7f0500d2 to 0x7f0500d5, in the order icon,
     * title, flag, state, directly after the card buttons.
     */
    public static final int activity_reading_category_flag = 0x7f0500d4;
    public static final int activity_reading_category_icon = 0x7f0500d2;
    public static final int activity_reading_category_state = 0x7f0500d5;
    public static final int activity_reading_category_title = 0x7f0500d3;
    /**
     * The result screen uses two prefixes, activity_result_ and result_activity_, yet both share
     * one seven-number run from 0x7f05009e to 0x7f0500a4. activity_question_word_bottom_bar
     * occupies 0x7f0500a2 inside that run.
     */
    public static final int activity_result_all_explan = 0x7f0500a4;
    public static final int activity_result_image = 0x7f05009e;
    public static final int activity_result_wrong_explan = 0x7f0500a3;
    /**
     * The setting list item names are split. btn is 0x7f0501a3, while flag, title, time and switch
     * hold 0x7f0501c4 to 0x7f0501c7, with logout_button right after at 0x7f0501c8.
     */
    public static final int activity_setting_list_item_btn = 0x7f0501a3;
    public static final int activity_setting_list_item_flag = 0x7f0501c4;
    /**
     * 开关
     */
    public static final int activity_setting_list_item_switch = 0x7f0501c7;
    public static final int activity_setting_list_item_time = 0x7f0501c6;
    public static final int activity_setting_list_item_title = 0x7f0501c5;
    /**
     * The word detail screen uses five consecutive numbers, 0x7f0500c1 to 0x7f0500c5, in the order
     * word, prounce, btn_prounce, meaning, examples.
     */
    public static final int activity_word_detail_btn_prounce = 0x7f0500c3;
    public static final int activity_word_detail_examples = 0x7f0500c5;
    public static final int activity_word_detail_meaning = 0x7f0500c4;
    public static final int activity_word_detail_prounce = 0x7f0500c2;
    public static final int activity_word_detail_word = 0x7f0500c1;
    /**
     * The wrong-set containers are consecutive: read 0x7f0500ca, listen 0x7f0500cb,
     * practice_wrong_btn 0x7f0500cc, cleared 0x7f0500cd.
     */
    public static final int activity_wrong_set_cleared_content = 0x7f0500cd;
    /**
     * 听力错题集
     */
    public static final int activity_wrong_set_listen_content = 0x7f0500cb;
    public static final int activity_wrong_set_read_content = 0x7f0500ca;
    /**
     * 广告页面图片
     */
    public static final int adv_img = 0x7f0500b8;
    /**
     * The answer display names pair up: wright_answer with right_answer_tv, and your_answer with
     * user_answer_tv. Each pair holds adjacent numbers (0x189/0x18a and 0x18b/0x18c).
     * fragment_question_right_answer and fragment_question_user_answer are different ids, at 0x1ac
     * and 0x1ad.
     */
    public static final int answer_layout = 0x7f050187;
    public static final int arrow_img = 0x7f050198;
    public static final int back_layout = 0x7f05015b;
    /**
     * both sits among seven consecutive numbers from disabled (0x7f050005) through
     * pullUpFromBottom (0x7f05000b), with pullFromStart, pullFromEnd and manualOnly between.
     * circle and round take 0x7f050003 and 0x7f050004, and rotate and flip take 0x7f05000c and
     * 0x7f05000d.
     */
    public static final int both = 0x7f050008;
    public static final int bottom_layout = 0x7f050176;
    public static final int bottombar_layout = 0x7f05010a;
    public static final int bottomlayout = 0x7f05013e;
    /**
     * btn_back opens a run with the short btn_/layout/flag_ names, from titlebar_layout
     * (0x7f05003d) to what_btn (0x7f050045). The activity_question_ names with the same endings
     * are separate numbers in 0x7f050011 to 0x7f05001c.
     */
    public static final int btn_back = 0x7f05003e;
    public static final int btn_card = 0x7f0500be;
    public static final int btn_explan = 0x7f050148;
    public static final int btn_passage = 0x7f050040;
    public static final int btn_question = 0x7f050042;
    /**
     * Two families of dialog names exist. buttonHorizontalDivider, cancelButton,
     * buttonVerticalDivider and okButton hold 0x7f0501cb to 0x7f0501ce. positiveButton,
     * divide_line and negativeButton hold 0x7f0500db to 0x7f0500dd.
     */
    public static final int buttonHorizontalDivider = 0x7f0501cb;
    public static final int buttonVerticalDivider = 0x7f0501cd;
    public static final int cancelButton = 0x7f0501cc;
    public static final int cancel_tv = 0x7f0500c6;
    public static final int card_activity_list = 0x7f0500eb;
    public static final int change_user_data = 0x7f0500a6;
    public static final int check_email = 0x7f050094;
    public static final int check_time_btn = 0x7f05004f;
    public static final int child_item = 0x7f05015f;
    /**
     * chronometer (0x7f0500e0) directly follows speak_layout (0x7f0500de) and stop_img
     * (0x7f0500df).
     */
    public static final int chronometer = 0x7f0500e0;
    public static final int circle = 0x7f050003;
    public static final int clear_tv = 0x7f0501a0;
    public static final int complete_button = 0x7f050050;
    public static final int complete_tv = 0x7f0501d1;
    /**
     * The short names title, content and message and the positive/negative buttons form six
     * consecutive numbers, 0x7f0500d8 to 0x7f0500dd, right after customTab and tabText at
     * 0x7f0500d6 and 0x7f0500d7.
     */
    public static final int content = 0x7f0500d9;
    public static final int content_framge = 0x7f0500bf;
    public static final int content_layout = 0x7f0500b7;
    public static final int content_question_frag = 0x7f0500b6;
    public static final int content_textview = 0x7f050136;
    public static final int content_tv = 0x7f050186;
    public static final int content_writing_frag = 0x7f050047;
    public static final int count_tv = 0x7f0500c7;
    public static final int customTab = 0x7f0500d6;
    public static final int datePicker = 0x7f0500ec;
    public static final int date_tv = 0x7f050164;
    public static final int day_tv = 0x7f050183;
    public static final int default_icon = 0x7f050181;
    public static final int delete_account_edittext = 0x7f050062;
    public static final int delete_password_edittext = 0x7f050065;
    public static final int detail_desc = 0x7f050195;
    public static final int detail_title = 0x7f050194;
    public static final int direct_access_textview = 0x7f05005e;
    public static final int disabled = 0x7f050005;
    public static final int divide_line = 0x7f0500dc;
    /**
     * The document list names are spread out. The activity list is 0x7f05002a, the list item icon
     * and title are 0x7f0500e1 and 0x7f0500e2, and the menu item icon and title are 0x7f0500e3 and
     * 0x7f0500e4.
     */
    public static final int document_activity_list = 0x7f05002a;
    public static final int document_list_item_icon = 0x7f0500e1;
    public static final int document_list_item_title = 0x7f0500e2;
    public static final int document_menu_list_item_icon = 0x7f0500e3;
    public static final int document_menu_list_item_title = 0x7f0500e4;
    public static final int download_layout = 0x7f050196;
    /**
     * The download_manage_ names take 0x7f050037 to 0x7f05003b in the order title, delete_all,
     * activity_list, progress_bar_bg, progress_bar.
     */
    public static final int download_manage_activity_list = 0x7f050039;
    public static final int download_manage_delete_all = 0x7f050038;
    public static final int download_manage_progress_bar = 0x7f05003b;
    public static final int download_manage_progress_bar_bg = 0x7f05003a;
    public static final int download_manage_title = 0x7f050037;
    public static final int download_progress_bar_bg = 0x7f0501d4;
    public static final int edit_icon = 0x7f0500a8;
    public static final int edit_layout = 0x7f05015c;
    public static final int email_edittext = 0x7f05004e;
    public static final int explan_layout = 0x7f0501c2;
    /**
     * fb_reply_item_view_tag and fb_reply_item_view_line (0x7f050208, 0x7f050209) differ from
     * umeng_fb_reply_item_view_tag and umeng_fb_reply_item_view_line (0x7f050201, 0x7f050202). The
     * names differ only by prefix, so a missing prefix silently selects the other id.
     */
    public static final int fb_reply_item_view_line = 0x7f050209;
    public static final int fb_reply_item_view_tag = 0x7f050208;
    /**
     * fl_inner (0x7f0501bd) directly precedes the four pull_to_refresh_ names, whose numbers run
     * image, progress, text, sub_text from 0x7f0501be to 0x7f0501c1.
     */
    public static final int fl_inner = 0x7f0501bd;
    public static final int flag_passage = 0x7f050043;
    public static final int flag_question = 0x7f050044;
    public static final int flip = 0x7f05000d;
    public static final int flow_layout = 0x7f050127;
    public static final int forget_password = 0x7f050068;
    public static final int frag_content = 0x7f050055;
    public static final int fragment_answer_card = 0x7f050087;
    /**
     * The clear-wrong and wrong-set rate names form the run 0x7f050215 to 0x7f05021a, starting at
     * fragment_clear_wrong_num_category_title; this name is the second number in that run.
     */
    public static final int fragment_clear_wrong_category_num = 0x7f050216;
    public static final int fragment_clear_wrong_num = 0x7f050218;
    public static final int fragment_clear_wrong_num_category_title = 0x7f050215;
    /**
     * The document menu run 0x7f0500ea to 0x7f0500ef also holds card_activity_list (0x7f0500eb)
     * and datePicker (0x7f0500ec) between close and show_fav.
     */
    public static final int fragment_document_menu_close = 0x7f0500ea;
    public static final int fragment_document_menu_content = 0x7f0500ee;
    public static final int fragment_document_menu_list = 0x7f0500ef;
    public static final int fragment_document_menu_show_fav = 0x7f0500ed;
    public static final int fragment_listening_category_detail_list = 0x7f0500f1;
    public static final int fragment_listening_category_detail_selector = 0x7f050020;
    public static final int fragment_listening_category_list = 0x7f0500f0;
    public static final int fragment_listening_passage_title = 0x7f0500f2;
    public static final int fragment_menu = 0x7f050036;
    public static final int fragment_passage_content = 0x7f050018;
    public static final int fragment_passage_content_test = 0x7f050103;
    public static final int fragment_passage_contentview = 0x7f050016;
    /**
     * Eight passage names are consecutive, from contentview_bg (0x7f0500ff) to operation_hint
     * (0x7f050106), with lineview at 0x7f050100 among them. fragment_passage_contentview, title
     * and content are far lower, at 0x7f050016 to 0x7f050018.
     */
    public static final int fragment_passage_contentview_bg = 0x7f0500ff;
    public static final int fragment_passage_operation_hint = 0x7f050106;
    public static final int fragment_passage_placeholder_magnifyview = 0x7f050105;
    public static final int fragment_passage_scrollview = 0x7f050101;
    public static final int fragment_passage_title = 0x7f050017;
    public static final int fragment_question_article_bg = 0x7f0501b0;
    public static final int fragment_question_article_contentview = 0x7f0501b2;
    public static final int fragment_question_article_scrollview = 0x7f0501b1;
    public static final int fragment_question_article_textview = 0x7f0501b3;
    public static final int fragment_question_close_explan = 0x7f050188;
    public static final int fragment_question_content_bg_layout = 0x7f050110;
    public static final int fragment_question_footer_question_explan = 0x7f0501ae;
    public static final int fragment_question_footer_question_source = 0x7f0501af;
    /**
     * 问题类型
     */
    public static final int fragment_question_footer_question_type = 0x7f05018d;
    /**
     * Two full-screen explanation pairs exist: full_screen_show_explan and its title at 0x7f05010b
     * and 0x7f05010c, and these fragment_question_ forms at 0x7f050112 and 0x7f050113.
     */
    public static final int fragment_question_full_screen_show_explan = 0x7f050112;
    public static final int fragment_question_full_screen_show_explan_title = 0x7f050113;
    public static final int fragment_question_header_layout = 0x7f0501b5;
    public static final int fragment_question_option_listview = 0x7f050111;
    /**
     * Two magnify placeholders exist: the passage one at 0x7f050105 and this question one at
     * 0x7f050114.
     */
    public static final int fragment_question_placeholder_magnifyview = 0x7f050114;
    public static final int fragment_question_right_answer = 0x7f0501ac;
    public static final int fragment_question_title_textview = 0x7f0501b4;
    public static final int fragment_question_user_answer = 0x7f0501ad;
    /**
     * The ten fragment_reading_category_ names use ten consecutive numbers, 0x7f050115 to
     * 0x7f05011e. By number the order is word, detail, refer, choose, insert, infer, target,
     * simple, class, pair, which differs from the declaration order.
     */
    public static final int fragment_reading_category_choose = 0x7f050118;
    public static final int fragment_reading_category_class = 0x7f05011d;
    public static final int fragment_reading_category_detail = 0x7f050116;
    public static final int fragment_reading_category_refer = 0x7f050117;
    public static final int fragment_reading_category_infer = 0x7f05011a;
    public static final int fragment_reading_category_insert = 0x7f050119;
    public static final int fragment_reading_category_pair = 0x7f05011e;
    public static final int fragment_reading_category_target = 0x7f05011b;
    public static final int fragment_reading_category_simple = 0x7f05011c;
    public static final int fragment_reading_category_word = 0x7f050115;
    /**
     * The share panel holds fragment_share_content at 0x7f05011f and this bottom container at
     * 0x7f050120. The four bottom_content_ endings follow at 0x7f050121 to 0x7f050124, with
     * _cancel last. The share_ names form a separate run, 0x7f0500aa to 0x7f0500b3.
     */
    public static final int fragment_share_bottom_content = 0x7f050120;
    public static final int fragment_share_content = 0x7f05011f;
    public static final int fragment_share_bottom_content_pengyouquan = 0x7f050122;
    public static final int fragment_share_bottom_content_wechat = 0x7f050121;
    public static final int fragment_share_bottom_content_weibo = 0x7f050123;
    public static final int fragment_share_bottom_content_cancel = 0x7f050124;
    public static final int fragment_share_full_screen = 0x7f0500aa;
    public static final int fragment_word = 0x7f050035;
    public static final int fragment_word_detail_btn_prounce = 0x7f05014b;
    public static final int fragment_word_editor = 0x7f050071;
    public static final int fragment_word_full_screen = 0x7f05002e;
    public static final int fragment_wrong_set_bg_rate = 0x7f050219;
    public static final int fragment_wrong_set_bg_rate_text = 0x7f05021a;
    public static final int fragment_wrong_set_cleared_bg_layout = 0x7f050217;
    public static final int fragment_wrong_set_cleared_list = 0x7f05015e;
    public static final int fragment_wrong_set_hide = 0x7f05016c;
    public static final int fragment_wrong_set_list = 0x7f05015d;
    /**
     * front_layout and the four writing_ views hold 0x7f050156 to 0x7f05015a, followed by
     * back_layout and edit_layout at 0x7f05015b and 0x7f05015c.
     */
    public static final int front_layout = 0x7f050156;
    public static final int full_screen_show_explan = 0x7f05010b;
    public static final int full_screen_show_explan_title = 0x7f05010c;
    /**
     * The fund_ names lie in the run 0x7f050160 to 0x7f05016f, shared with padding_view, date_tv,
     * new_img, fragment_wrong_set_hide and update_tv. fund_name (0x7f05016d) and fund_name_tv
     * (0x7f050048) are different ids.
     */
    public static final int fund_accuracy_tv = 0x7f05016a;
    public static final int fund_content_framge = 0x7f050046;
    public static final int fund_count_tv = 0x7f050161;
    public static final int fund_exam_layout = 0x7f05016b;
    public static final int fund_layout = 0x7f050163;
    public static final int fund_name = 0x7f05016d;
    public static final int fund_name_tv = 0x7f050048;
    public static final int fund_rang_tv = 0x7f050160;
    public static final int fund_top_img = 0x7f050166;
    public static final int fund_top_tv = 0x7f050167;
    public static final int fund_title_tv = 0x7f050168;
    public static final int fund_update_tv = 0x7f050169;
    public static final int fund_tv = 0x7f05016f;
    /**
     * get_password_email_view opens six consecutive numbers, 0x7f05004c to 0x7f050051, ending with
     * register_progress_bar_bg.
     */
    public static final int get_password_email_view = 0x7f05004c;
    public static final int gridview = 0x7f05000e;
    /**
     * The guide bar names take nine consecutive numbers, from gudie_icon (0x7f0501d5) to guide_ok
     * (0x7f0501dd). The three text_title_ names are 0x7f0501d6 to 0x7f0501d8.
     */
    public static final int gudie_icon = 0x7f0501d5;
    public static final int guide_bottom_bar = 0x7f0501d9;
    public static final int guide_ok = 0x7f0501dd;
    public static final int guide_ok_bg = 0x7f0501dc;
    /**
     * Each guide triple follows the same pattern: icon = guide + 1 and know button = guide + 2.
     * For example, main_activity_guide 0x26 gives icon_img 0x27 and know_btn 0x28, and
     * prassage_guide 0x88 gives 0x89 and 0x8a; question_guide 0x8b follows the same pattern.
     */
    public static final int icon_img = 0x7f050027;
    public static final int icon_layout = 0x7f0500b9;
    public static final int image_bg_layout = 0x7f05012c;
    public static final int image_bg_layout_2 = 0x7f05013b;
    public static final int introduce_layout = 0x7f050053;
    public static final int item_progress = 0x7f050197;
    public static final int know_btn = 0x7f050028;
    public static final int layout1 = 0x7f05003f;
    public static final int layout2 = 0x7f050041;
    public static final int layout_header_image = 0x7f05017e;
    public static final int layout_listview = 0x7f050052;
    public static final int line = 0x7f050139;
    public static final int lineview = 0x7f050100;
    public static final int lineview2 = 0x7f050142;
    public static final int list_category = 0x7f050049;
    public static final int listen_content_framge = 0x7f0500b4;
    public static final int listening_category_detail_flag = 0x7f050022;
    public static final int listening_category_detail_title = 0x7f050021;
    public static final int listening_category_list_header_title = 0x7f05019b;
    public static final int listening_category_list_item_flag = 0x7f050199;
    public static final int listening_category_list_item_title = 0x7f05019a;
    public static final int listening_content_layout = 0x7f050134;
    /**
     * The listening_ and listening_*_2 sets have no single offset between them. seekbar,
     * start_time and end_time differ by 0x10 (0x12f → 0x13f), while play_btn and play_image_bg
     * differ by 0x0f (0x12e → 0x13d).
     */
    public static final int listening_end_time = 0x7f050131;
    public static final int listening_end_time_2 = 0x7f050141;
    public static final int listening_part_layout = 0x7f050190;
    public static final int listening_seekbar = 0x7f05012f;
    public static final int listening_seekbar_2 = 0x7f05013f;
    public static final int listening_start_time = 0x7f050130;
    public static final int listening_start_time_2 = 0x7f050140;
    public static final int listening_tv = 0x7f05012a;
    public static final int listening_tv_2 = 0x7f05013a;
    /**
     * loading_bar, loading_layout and loading_text are consecutive at 0x7f05010d to 0x7f05010f.
     */
    public static final int loading_bar = 0x7f05010d;
    public static final int loading_layout = 0x7f05010e;
    public static final int loading_text = 0x7f05010f;
    public static final int login_button = 0x7f050066;
    public static final int login_email_password = 0x7f05005f;
    public static final int login_email_view = 0x7f050060;
    public static final int login_password_view = 0x7f050063;
    public static final int login_text_view = 0x7f050067;
    public static final int logout_button = 0x7f0501c8;
    public static final int main_activity_guide = 0x7f050026;
    public static final int main_activity_list = 0x7f05006c;
    public static final int main_activity_list_group_title = 0x7f05019f;
    public static final int main_layout = 0x7f050144;
    public static final int main_list_title = 0x7f0501a1;
    public static final int manualOnly = 0x7f050009;
    public static final int material_icon = 0x7f05017b;
    public static final int material_layout = 0x7f05017a;
    public static final int material_tv = 0x7f05017c;
    public static final int message = 0x7f0500da;
    /**
     * Scroll view names come in several spellings, each a different number: scrollview 0x7f050010,
     * myScrollView 0x7f05005c and my_scrollview 0x7f050126.
     */
    public static final int myScrollView = 0x7f05005c;
    public static final int my_scrollview = 0x7f050126;
    public static final int negativeButton = 0x7f0500dd;
    public static final int new_img = 0x7f050165;
    public static final int new_password_edittext = 0x7f05009b;
    public static final int new_password_view = 0x7f05009a;
    public static final int new_word_activity_list = 0x7f050070;
    public static final int next_btn = 0x7f0501d3;
    public static final int next_step = 0x7f050099;
    public static final int nick_name = 0x7f050074;
    public static final int nick_tv = 0x7f050073;
    public static final int nickname_edittext = 0x7f050095;
    public static final int nickname_view = 0x7f050072;
    /**
     * The three notification names by number run image 0x1a9, progress 0x1aa, percent 0x1ab, not
     * in the declared order.
     */
    public static final int notificationImage = 0x7f0501a9;
    public static final int notificationPercent = 0x7f0501ab;
    public static final int notificationProgress = 0x7f0501aa;
    public static final int okButton = 0x7f0501ce;
    /**
     * The second copies use two suffix styles. Most use _2, as in listening_tv_2, but
     * operation_hint2 and lineview2 have no underscore, so appending a fixed suffix to a base name
     * reaches only some of them.
     */
    public static final int operation_hint = 0x7f050135;
    public static final int operation_hint2 = 0x7f050143;
    /**
     * The option list menu names run 0x7f0501b8 to 0x7f0501bc, in the order layout, bg, title,
     * answer, flag_selected. question_option_list_item_checkbox and
     * question_option_list_item_option come just before, at 0x7f0501b6 and 0x7f0501b7.
     */
    public static final int option_list_menu_answer = 0x7f0501bb;
    public static final int option_list_menu_bg = 0x7f0501b9;
    public static final int option_list_menu_flag_selected = 0x7f0501bc;
    public static final int option_list_menu_layout = 0x7f0501b8;
    public static final int option_list_menu_title = 0x7f0501ba;
    public static final int original_tv = 0x7f05018f;
    public static final int padding_view = 0x7f050162;
    public static final int pager_layout = 0x7f050107;
    public static final int part_content_test = 0x7f050104;
    public static final int password_edittext = 0x7f050064;
    public static final int person_tv = 0x7f0501d0;
    public static final int phone_edittext = 0x7f050092;
    public static final int phone_view = 0x7f050098;
    public static final int play_btn = 0x7f05012e;
    public static final int play_btn_2 = 0x7f05013d;
    public static final int play_image_bg = 0x7f05012d;
    public static final int play_image_bg_2 = 0x7f05013c;
    public static final int play_layout = 0x7f05012b;
    public static final int play_layout_2 = 0x7f050137;
    public static final int playing_icon = 0x7f05019d;
    public static final int positiveButton = 0x7f0500db;
    /**
     * The tpo, practice, wrong and material groups follow one pattern: icon = layout + 1 and tv =
     * layout + 2. For example, practice_layout 0x173 gives practice_icon 0x174 and practice_tv
     * 0x175. bottom_layout at 0x176 breaks the sequence between practice and wrong.
     */
    public static final int practice_icon = 0x7f050174;
    public static final int practice_layout = 0x7f050173;
    public static final int practice_tv = 0x7f050175;
    public static final int practice_wrong_btn = 0x7f0500cc;
    public static final int prassage_guide = 0x7f050088;
    public static final int prassage_icon_img = 0x7f050089;
    public static final int prassage_img = 0x7f0501a8;
    public static final int prassage_know_btn = 0x7f05008a;
    public static final int previous_btn = 0x7f0501d2;
    /**
     * Progress-related names are all distinct numbers: progress_bar 0x7f050025, progress_bar_bg
     * 0x7f050024, progressbar 0x7f0501a2, item_progress 0x7f050197 and loading_bar 0x7f05010d.
     */
    public static final int progress_bar = 0x7f050025;
    public static final int progress_bar_bg = 0x7f050024;
    public static final int progress_layout = 0x7f0500bb;
    public static final int progressbar = 0x7f0501a2;
    public static final int pullDownFromTop = 0x7f05000a;
    public static final int pullFromEnd = 0x7f050007;
    public static final int pullFromStart = 0x7f050006;
    public static final int pullUpFromBottom = 0x7f05000b;
    public static final int pull_to_refresh_image = 0x7f0501be;
    public static final int pull_to_refresh_progress = 0x7f0501bf;
    public static final int pull_to_refresh_sub_text = 0x7f0501c1;
    public static final int pull_to_refresh_text = 0x7f0501c0;
    public static final int question_bottombar_layout = 0x7f050109;
    public static final int question_explan_tv = 0x7f050191;
    public static final int question_guide = 0x7f05008b;
    public static final int question_icon_img = 0x7f05008c;
    public static final int question_know_btn = 0x7f05008d;
    public static final int question_option_list_item_checkbox = 0x7f0501b6;
    public static final int question_option_list_item_option = 0x7f0501b7;
    public static final int question_source_tv = 0x7f050192;
    public static final int question_type_tv = 0x7f05018e;
    /**
     * The phone registration and new-password names fill 0x7f05008f to 0x7f05009d. In each
     * password pair the edittext is the view plus 1: new_password 0x9a → 0x9b, and re_new_password
     * 0x9c → 0x9d.
     */
    public static final int re_new_password_edittext = 0x7f05009d;
    public static final int re_new_password_view = 0x7f05009c;
    public static final int read_content_tv = 0x7f050129;
    public static final int read_tv = 0x7f050128;
    public static final int receiver_phone_title = 0x7f05008f;
    public static final int register_btn = 0x7f050093;
    public static final int register_phone = 0x7f050090;
    public static final int register_phone_title = 0x7f050097;
    public static final int register_progress_bar_bg = 0x7f050051;
    public static final int register_textview = 0x7f050069;
    public static final int relativeLayout1 = 0x7f05004a;
    public static final int remind_text_view = 0x7f050091;
    public static final int result_activity_list = 0x7f0500a1;
    public static final int result_activity_right_rate = 0x7f05009f;
    public static final int result_activity_time = 0x7f0500a0;
    public static final int right_answer_tv = 0x7f05018a;
    public static final int rotate = 0x7f05000c;
    public static final int round = 0x7f050004;
    public static final int save_tv = 0x7f0500c8;
    public static final int scrollview = 0x7f050010;
    public static final int setting_activity_list = 0x7f0500a9;
    public static final int setting_icon = 0x7f050184;
    public static final int setting_layout = 0x7f05017d;
    public static final int setting_name = 0x7f0500a7;
    public static final int setting_title = 0x7f050014;
    public static final int share_imageview = 0x7f0500ad;
    public static final int share_music_view = 0x7f0500b0;
    public static final int share_text_checkbox = 0x7f0500ac;
    public static final int share_title = 0x7f0500ab;
    public static final int share_to_btn = 0x7f0500b3;
    public static final int share_video_view = 0x7f0500b1;
    public static final int share_voice_view = 0x7f0500b2;
    public static final int share_webpage_view = 0x7f0500af;
    public static final int shared_image_checkbox = 0x7f0500ae;
    public static final int show_article = 0x7f050133;
    public static final int show_article_layout = 0x7f050132;
    public static final int show_new_time = 0x7f0501db;
    public static final int show_new_time_bg = 0x7f0501da;
    public static final int sign_name = 0x7f05004d;
    /**
     * slidingTabLayout and viewPager hold adjacent numbers, 0x7f0501c9 and 0x7f0501ca.
     */
    public static final int slidingTabLayout = 0x7f0501c9;
    public static final int speak_layout = 0x7f0500de;
    public static final int speaking_ansewer_layout = 0x7f0501cf;
    public static final int speaking_content_framge = 0x7f0500b5;
    public static final int speaking_layout = 0x7f050125;
    public static final int speaking_listview = 0x7f050147;
    public static final int start_img = 0x7f050146;
    public static final int start_test_guide_layout = 0x7f05008e;
    public static final int stop_img = 0x7f0500df;
    public static final int tabText = 0x7f0500d7;
    public static final int viewPager = 0x7f0501ca;
    public static final int view_pager_layout = 0x7f050108;
    /**
     * webView (0x7f0500ba) and webview (0x7f05000f) differ only in letter case, yet they are
     * different ids.
     */
    public static final int webView = 0x7f0500ba;
    public static final int webview = 0x7f05000f;
    public static final int what_btn = 0x7f050045;
    public static final int word_icon = 0x7f050185;
    public static final int wright_answer = 0x7f050189;
    public static final int writing_contentview = 0x7f050159;
    public static final int writing_et = 0x7f0500c9;
    public static final int writing_layout = 0x7f050157;
    public static final int writing_scrollview = 0x7f050158;
    public static final int writing_textview = 0x7f05015a;
    public static final int wrong_icon = 0x7f050178;
    public static final int wrong_layout = 0x7f050177;
    public static final int wrong_tv = 0x7f050179;
    public static final int your_answer = 0x7f05018b;
    /**
     * The three tag_ names hold the lowest numbers in the table, 0x7f050000 to 0x7f050002.
     */
    public static final int tag_first = 0x7f050000;
    public static final int tag_second = 0x7f050001;
    public static final int tag_third = 0x7f050002;
    public static final int test = 0x7f050102;
    public static final int test_container_layout = 0x7f05003c;
    /**
     * nickname_view, nick_tv, nick_name and the three test_time names form a run from 0x7f050072
     * to 0x7f050077.
     */
    public static final int test_time = 0x7f050077;
    public static final int test_time_btn = 0x7f050076;
    public static final int test_time_view = 0x7f050075;
    public static final int text_title_first = 0x7f0501d6;
    public static final int text_title_second = 0x7f0501d7;
    public static final int text_title_third = 0x7f0501d8;
    public static final int text_view = 0x7f05004b;
    public static final int tiaoTv = 0x7f0500bd;
    public static final int timePicker = 0x7f050149;
    public static final int time_layout = 0x7f05019c;
    public static final int time_tv = 0x7f050182;
    public static final int tips_tv = 0x7f050180;
    public static final int titile_tv = 0x7f050145;
    public static final int title = 0x7f0500d8;
    public static final int title_layout = 0x7f050193;
    public static final int title_relativeLayout = 0x7f050078;
    public static final int title_tv = 0x7f050054;
    public static final int titlebar_layout = 0x7f05003d;
    public static final int tittle_layout = 0x7f0500a5;
    public static final int topLayout = 0x7f0500bc;
    public static final int top_layout = 0x7f050138;
    public static final int tpo_icon = 0x7f050171;
    public static final int tpo_layout = 0x7f050170;
    public static final int tpo_tv = 0x7f050172;
    /**
     * tpo_select_layout, btn and title step by 7 between groups, so btn1 0x1e0 gives btn2 0x1e7
     * and btn3 0x1ee. The progress bars do not follow that step: 0x1e2, 0x1ec, 0x1f3.
     */
    public static final int tpo_select_btn1 = 0x7f0501e0;
    public static final int tpo_select_btn2 = 0x7f0501e7;
    public static final int tpo_select_btn3 = 0x7f0501ee;
    public static final int tpo_select_download_arrow1 = 0x7f0501e4;
    public static final int tpo_select_download_arrow2 = 0x7f0501ea;
    public static final int tpo_select_download_arrow3 = 0x7f0501f1;
    public static final int tpo_select_download_title1 = 0x7f0501e3;
    public static final int tpo_select_download_title2 = 0x7f0501e9;
    public static final int tpo_select_download_title3 = 0x7f0501f0;
    public static final int tpo_select_layout1 = 0x7f0501df;
    public static final int tpo_select_layout2 = 0x7f0501e6;
    public static final int tpo_select_layout3 = 0x7f0501ed;
    public static final int tpo_select_list = 0x7f0501de;
    /**
     * The lock names end in first, second and thrid rather than digits. Their numbers, 0x1e5,
     * 0x1eb and 0x1f2, step by 6 and then 7.
     */
    public static final int tpo_select_lock_first = 0x7f0501e5;
    public static final int tpo_select_lock_second = 0x7f0501eb;
    public static final int tpo_select_lock_thrid = 0x7f0501f2;
    public static final int tpo_select_progress_bar1 = 0x7f0501e2;
    public static final int tpo_select_progress_bar2 = 0x7f0501ec;
    public static final int tpo_select_progress_bar3 = 0x7f0501f3;
    public static final int tpo_select_title1 = 0x7f0501e1;
    public static final int tpo_select_title2 = 0x7f0501e8;
    public static final int tpo_select_title3 = 0x7f0501ef;
    public static final int tv = 0x7f0501c3;
    /**
     * The 31 umeng_fb_ names lie between 0x7f0501f4 and 0x7f050214. The two fb_reply_item_view_
     * names at 0x7f050208 and 0x7f050209 fall inside that span.
     */
    public static final int umeng_fb_action_collapse = 0x7f0501fa;
    public static final int umeng_fb_audio_dialog_count_down_tag_tv = 0x7f0501f8;
    public static final int umeng_fb_audio_dialog_count_down_tv = 0x7f0501f6;
    public static final int umeng_fb_audio_dialog_count_tv = 0x7f0501f7;
    public static final int umeng_fb_audio_dialog_layout = 0x7f0501f5;
    public static final int umeng_fb_container = 0x7f0501f4;
    public static final int umeng_fb_contact_spinner = 0x7f050203;
    public static final int umeng_fb_contact_title = 0x7f0501f9;
    public static final int umeng_fb_image_detail_imageview = 0x7f0501ff;
    public static final int umeng_fb_input_layout = 0x7f050200;
    public static final int umeng_fb_keyboard_tag_btn = 0x7f05020a;
    public static final int umeng_fb_plus_btn = 0x7f050207;
    public static final int umeng_fb_record_btn = 0x7f05020b;
    public static final int umeng_fb_record_tag_btn = 0x7f050206;
    public static final int umeng_fb_reply_audio_duration = 0x7f05020f;
    public static final int umeng_fb_reply_audio_layout = 0x7f05020d;
    public static final int umeng_fb_reply_audio_play_anim = 0x7f05020e;
    public static final int umeng_fb_reply_content = 0x7f050212;
    public static final int umeng_fb_reply_content_layout = 0x7f05020c;
    public static final int umeng_fb_reply_date = 0x7f050210;
    public static final int umeng_fb_reply_image = 0x7f050213;
    public static final int umeng_fb_reply_item_view_line = 0x7f050202;
    public static final int umeng_fb_reply_item_view_tag = 0x7f050201;
    public static final int umeng_fb_reply_list = 0x7f0501fe;
    public static final int umeng_fb_resend = 0x7f050211;
    public static final int umeng_fb_send_btn = 0x7f050204;
    public static final int umeng_fb_send_content = 0x7f050205;
    public static final int umeng_fb_send_layout = 0x7f0501fc;
    public static final int umeng_fb_spinnerTarget = 0x7f0501fb;
    public static final int umeng_fb_swipe_container = 0x7f0501fd;
    public static final int umeng_fb_welcome_info = 0x7f050214;
    public static final int unit_tv = 0x7f05019e;
    public static final int update_tv = 0x7f05016e;
    public static final int user_agree = 0x7f050096;
    public static final int user_answer_tv = 0x7f05018c;
    /**
     * user_avatar (0x7f05005d) and direct_access_textview (0x7f05005e) come just before the login
     * run that starts at 0x7f05005f.
     */
    public static final int user_avatar = 0x7f05005d;
}
