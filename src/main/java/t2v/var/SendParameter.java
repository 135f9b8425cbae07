/*
 * Carries one request parameter as a name/value pair, stored as given by the constructor. Static
 * strings define the parameter names and the values used with the mode parameter. These constants
 * are public static but not final, so any code can reassign them.
 */
package t2v.var;

public class SendParameter{

	public String paramName;
	public String paramValue;


	public SendParameter(String pName , String pValue){
		this.paramName = pName;
		this.paramValue = pValue;
	}

	// 변수 정의
	//------------------------------------------------------------------------
	// 아이디  변수명
	public static String PARAM_USER_ID = "p_userid";
	public static String PARAM_USER_NO = "p_userno";
	public static String PARAM_ERROR_MSG = "p_error_msg";


	/**
	 * PARAM_MODE names the mode parameter whose values are the PARAM_MODE_* strings below; for
	 * example, new SendParameter(PARAM_MODE, PARAM_MODE_LOGIN) holds p_mode=login.
	 */
	public static String PARAM_MODE 		   = "p_mode";
	public static String PARAM_PASSWD		   = "p_passwd";
	public static String PARAM_PHONE		   = "p_phone";
	public static String PARAM_NICKNAME	   = "p_nickname";
	public static String PARAM_WORD_ID	       = "p_word_id";
	public static String PARAM_VERSION_CODE	   = "p_version_code";
	public static String PARAM_ENCRYPT 	   = "p_encrypt";
	public static String PARAM_GAME_TYPE	   = "p_game_type";
	public static String PARAM_GAME_TIME	   = "p_game_time";



	// 아이디  변수값
	public static String PARAM_MODE_LOGIN 		= "login";
	/**
	 * Mode values are meant to be sent as the value of PARAM_MODE, not as parameter names.
	 */
	public static String PARAM_MODE_WRITE 		= "write_101";
	public static String PARAM_MODE_LOGINCNT	= "phone_logincnt";
	public static String PARAM_MODE_CHGPWD	    = "chg_pwd";
	public static String PARAM_MODE_NICKNAME	= "nickname";
	public static String PARAM_MODE_GETINFO	    = "getuserinfo";
	public static String PARAM_MODE_CHG_NICKNAME = "chg_nickname";
	public static String PARAM_MODE_RANKING	= "ranking";
	// --------------------------------------------------------------------------
}
