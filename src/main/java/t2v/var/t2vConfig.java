package t2v.var;

/**
 * Process-wide settings held in static fields; the setters must run before any getter that depends
 * on them.
 */
public class t2vConfig {
	
	    static final String CONF_PKG_TYPE1 = "PKG_VCODE";
		static final String CONF_PKG_TYPE2 = "PKG_VNAME";
		static final String CONF_PKG_TYPE3 = "PKG_NAME";
		
		/**
		 * Stays 0 and the names stay empty until the matching setter is called.
		 */
		static int    CONF_VERSION_CODE = 0;
    	static String CONF_VERSION_NAME ="";
    	static String CONF_PACKAGE_NAME ="";
    	static String CONF_DB_PATH  = "";
    	static String CONF_URL_ENCODE_EUCKR = "EUC-KR";
    	static String CONF_URL_ENCODE_UTF8 = "UTF-8";
    	
    	// 설정값. 버전 이름.  
    	public static final  void setVersionName(String versionName) {  
    		      CONF_VERSION_NAME = versionName;
    	}
	 
    	public static final  String getVersionName() {  
    		      return CONF_VERSION_NAME;
    	}
    	
    	// 설정값. 버전 패키지 이름
    	public static final  void setPackageName(String packageName) {  
  		      CONF_PACKAGE_NAME = packageName;
    	}
 
    	// 패키지 명 반환
    	public static final  String getPackageName() {  
  		      return CONF_PACKAGE_NAME;
    	}
	
    	// 코드 버전 번호 설정
    	public static final  void setVersionCode(int code) {  
    		    CONF_VERSION_CODE = code;
    	}
     
    	// 코드 버전 번호 반환
    	public static final  int getVersionCode() {  
    		      return CONF_VERSION_CODE;
    	}
    	
    	
    	
    	//Function ; String getDBpath()
		//Description ; db 경로를 반환
		//Return Param ; dbpath ==> db path
		//Param Description ; null
		public static final String getDBpath() {
			
			String dbpath = "";
			 
			// Depends on the package name, so an unset name gives "/data/data//databases". With
			// package "a.b" the path is "/data/data/a.b/databases".
			dbpath = "/data/data/" + t2vConfig.getPackageName() + "/databases";
			
			return dbpath;
		}
    	// EUC-KR 인코딩값을 반환함.
    	public static final String getEncodeEUCKR() {
			 
    		// These encoding names are not final, so the value returned can be reassigned by code
    		// in this package.
    		return  CONF_URL_ENCODE_EUCKR;
		}
    	
    	// UTF-8 인코딩값을 반환함.
    	public static final String getEncodeUTF8() {
			 
    		return  CONF_URL_ENCODE_UTF8;
		}
    	
    	// ======================================================================================
    	// 패키지 코드 버전의 상수값 - 패키지 코드 버전명(문자)
    	public static final String getPkgType1() {
			 
    		// The three keys are fixed, package-private constants exposed only through these
    		// getters.
    		return  CONF_PKG_TYPE1;
		}
    	
    	public static final String getPkgType2() {
  			 
    		return  CONF_PKG_TYPE2;
  		}
    	
    	public static final String getPkgType3() {
  			 
    		return  CONF_PKG_TYPE3;
  		}
}
