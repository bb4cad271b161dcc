/*
 * Holds the app's constants and shared mutable state as static fields of one class: endpoint URLs,
 * preference key strings, page path strings, the analytics tracking ID, the social login
 * providers, and slots that screens write and read to pass data between them. The URL constants
 * are concatenated once, when the class loads, so the system properties must be set before Config
 * is first used. The non-final statics have no locking and last only as long as the process.
 */
package com.zentevia.prizle.global;

import com.zentevia.prizle.POJO.CampaignDetail;
import com.zentevia.prizle.POJO.EntryData;
import com.zentevia.prizle.POJO.JoinArea;

import org.brickred.socialauth.android.SocialAuthAdapter;

public class Config {
	/**
	 * Every URI_ value except the support host's is built from this at class load, so changing it
	 * moves all API endpoints; the system property com.zentevia.prizle.api sets it.
	 */
	public static final String BASE_URI=System.getProperty("com.zentevia.prizle.api", "https://mobile.contest-host.example/api/");
	/** The support host of the report page and form; the system property com.zentevia.prizle.support sets it. */
	public static final String SUPPORT_URI=System.getProperty("com.zentevia.prizle.support", "https://support.contest-host.example/");
	/**
	 * Each endpoint is plain concatenation, so the base needs a trailing slash: a base of x/api/
	 * gives x/api/login.php, while x/api would give x/apilogin.php.
	 */
	public static final String URI_LOGIN=BASE_URI+"login.php";
	public static final String URI_REGISTER=BASE_URI+"register.php";
	public static final String URI_CAMPAIGN=BASE_URI+"campaign.php";
	public static final String URI_CAMPAIGN_DETAIL=BASE_URI+"details.php";
	public static final String URI_RECCOMEND=BASE_URI+"recommend.php";
	public static final String URI_FB_REG=BASE_URI+"fb_register_login.php";
	public static final String URI_PROFILE = BASE_URI+"profile.php";
	public static final String URI_HISTORY = BASE_URI+"history.php";
	public static final String URI_PROFILE_UPLOAD = BASE_URI+"profile_uploadimage.php";
	public static final String URI_FORGET = BASE_URI+"forgetpassword.php"; 
	public static final String URI_FAVOURITE = BASE_URI+"favouritecampaign.php";
	public static final String URI_ENTRY = BASE_URI+"process_entryform.php"; 
	public static final String URI_VOTE = BASE_URI+"vote.php";
	public static final String URI_MAILBOX = BASE_URI+"message.php";
	public static final String URI_INVITE = BASE_URI+"invite.php";
	/**
	 * Joined to SUPPORT_URI in the same way, so that value needs a trailing slash too.
	 */
	public static final String URI_REPORT = SUPPORT_URI+"open.php";
	public static final String URI_REPORT_FORM = SUPPORT_URI+"open_XML.php";
	public static final String SUCCESSFUL = "Successful";
	public static final String XMLNS="http://www.contest-host.example/";
	/**
	 * Used as lookup keys, so renaming one leaves values saved under the old string unreachable
	 * through the new constant.
	 */
	public static final String PREF_CAMPAIGN_ID="com.zentevia.prizle.campaignid";
	public static final String PREF_TOKEN="com.zentevia.prizle.token";
	public static final String PREF_EMAIL="com.zentevia.prizle.email";
	public static final String PREF_ACC_ID="com.zentevia.prizle.acc_id";
	public static final String PAGE_SPLASH = "/Splash";
	public static final String APP_PREFERENCES = "com.zentevia.prizle";
	/**
	 * Static object fields here start as null and hold whatever was last assigned, for every
	 * reader, until the process ends.
	 */
	public static JoinArea JA;
	public static CampaignDetail CD;		//set campaign detail
	public static final String PREF_CD="com.zentevia.prizle.cd";
	/**
	 * Passed to GoogleAnalytics getTracker by Analytic for every hit it sends.
	 */
	public static final String GOOGLE_ID="UA-00000000-0";
	public static final String ROOT = ".PRIZLEMEDIA";
	public final static String PAGE_SIGNIN = "/Login"; 
	public static final String PAGE_FORGET = "/Forget Password";
	public static final String PAGE_SIGNUP_FB = "/Registration Page-FB";
	public static final String PAGE_SIGNUP_MAIL = "/Registration Page-Mail";
	public static final String PAGE_FAV = "/My Favourite List";
	public static final String PAGE_ACCOUNT = "/My account";
	/**
	 * Same text as PAGE_ACCOUNT, so pages recorded with either one cannot be told apart.
	 */
	public static final String PAGE_ACCOUNT_LANDING = "/My account";
	public static final String PAGE_ACCOUNT_1 = "/My account - Profile";	
	public static final String PAGE_ACCOUNT_2 = "/My account - My MailBox";
	public static final String PAGE_ACCOUNT_3 = "/My account - Contest History";
	/**
	 * A write to this or any other non-final static here is seen by every later reader on any
	 * screen.
	 */
	public static int ACCOUNT_SUB_MENU_FLAG = 1;
	public static final String PAGE_SEARCH = "/SearchResult";
	public static final String PAGE_SEARCH_LANDING = "/Search";
	public static final String PAGE_SEARCH_1 = "/Search by Keyword";
	public static final String PAGE_SEARCH_2 = "/Search by Contest type";
	public static final String PAGE_SEARCH_3 = "/Search by Prize Category";
	public static final String PAGE_SEARCH_4 = "/Search by Location";
	public static final String PAGE_REPORT = "/ReportCampaign";
	public static final String PAGE_UPLOAD_PHOTO = "/Join Contest - UploadPhoto";
	public static final String PAGE_UPLOAD_VIDEO = "/Join Contest - UploadVideo";
	public static final String PAGE_UPLOAD_ESSAY = "/Join Contest - UploadEssay";
	public static final String PAGE_INVITE_LUCKY = "/Join Contest - LuckyDrawInvite";
	public static final String PAGE_ENTRY_FORM = "/Join Contest";
	public static final String PAGE_VOTE_PHOTO = "/Join Contest - VotePhoto";
	public static final String PAGE_VOTE_VIDEO = "/Join Contest - VoteVideo";
	public static final String PAGE_VOTE_ESSAY = "/Join Contest - VoteEssay";

	public static final String PAGE_CAMPAIGN_DETAIL = "/Contest Details";
	public static final String PAGE_CAMPAIGN_DETAIL_1 = "/Contest Details - Home";
	public static final String PAGE_CAMPAIGN_DETAIL_2 = "/Contest Details - Entry";
	public static final String PAGE_CAMPAIGN_DETAIL_3 = "/Contest Details - Invite";
	public static final String PAGE_CAMPAIGN_DETAIL_4 = "/Contest Details - Rules";
	public static final String PAGE_POPULAR = "/LandingPage - Popular";
	public static final String PAGE_RECOMMEND = "/LandingPage - Featured";
	public static final String PAGE_FINAL = "/LandingPage - Final";
	public static final String PAGE_ALL = "/LandingPage - All";
	public static final String PAGE_ALL_PRIZE = "/Landing page - All - Prize Category";
	public static String CAMPAIGN_ID="";
	
	/**
	 * Only the array reference is final; any of the four entries can still be reassigned through
	 * it.
	 */
	public final static SocialAuthAdapter.Provider providers [] = {	SocialAuthAdapter.Provider.FACEBOOK
																		,		SocialAuthAdapter.Provider.TWITTER	
																		,		SocialAuthAdapter.Provider.LINKEDIN
																		,		SocialAuthAdapter.Provider.MYSPACE };
	
	public static String FB_EMAIL = "";
	public static boolean IS_FROM_ALL = false;
	public static String BACK_WORD = "";
	public static String PRIZE_CATEGORY = "";
	public static int NAV = 1;
	/**
	 * Reads as false until some code assigns it, as a static boolean defaults to false.
	 */
	public static boolean firstStart;
	public static EntryData entryData;
}
