/*
 * Holds one RSS record in a single mutable object, with one group of fields for channel data and
 * one for item data. Each constructor fills only one group and leaves the other at its declared
 * defaults. All fields are public, so callers can read or write them directly. The accessor
 * methods are a convenience for three of the item fields.
 */
package t2v.var;

public class RssItem {

	// 채널 정보
	public  double	chRssVersion     	= 2.00;	 
	public 	String 	chRssTitle        	= "";
	public 	String 	chRssLink         	= "";
	public  String 	chRssDescription  	= "";
	public 	String 	chRssLang        	= "";
	public 	String 	chRssLastBuildDate	= "";
	public 	String 	chRssWebMaster   	= "";	 	 
	
	// 아이템 정보
	public String  itmTitle     	= "";		  
	public String  itmlink     		= "";	 
	public String  itmAuthor1 		= "";	
	public String  itmAuthor2      	= "";	
	public String  itmPubDate1   	= "";	
	public String  itmPubDate2    	= "";	 
	public String  itmCategory   	= "";  
	public String  itmDescription   = "";	
	public String  itmImage  		= "";	 
	
	/**
	 * Assigns each item field "", which the field initializers have already done, so the result
	 * matches the declared defaults: chRssVersion is 2.00 and every string field is "".
	 */
	public RssItem () 
	{
		itmTitle       	= "";		  
		itmlink        	= "";	 
		itmAuthor1 	 	= "";	
		itmAuthor2     	= "";	
		itmPubDate1   	= "";	
		itmPubDate2    	= "";	 
		itmCategory   	= "";  
		itmDescription  = "";	
		itmImage      	= "";
	 
	}
	

	// 채널 멤버변수 설정
	public RssItem ( double pChrssVersion, 	
			String pChrssTitle,	  
			String pChrssLink, 
			String pChrssDescription,
			String pChrssLang, 
			String pChrssLastBuildDate, 
			String pChrssWebMaster 
    ) 
	{
		 
			// 채널 정보
			chRssVersion      	=  pChrssVersion;		  
			// Channel arguments are stored as passed, null included; item fields keep "" from
			// their initializers.
			chRssTitle        	=  pChrssTitle;	 
			chRssLink         	=  pChrssLink;
			chRssDescription  	=  pChrssDescription;
			chRssLang         	=  pChrssLang;	
			chRssLastBuildDate	=  pChrssLastBuildDate;	 
			chRssWebMaster    	=  pChrssWebMaster; 	
			  
	}
	
	// 아이템 멤버변수 설정
	public RssItem (  
			String pItmTitle,
			String pItmlink, 
			String pItmAuthor1,	  
			String pItmAuthor2, 
			String pItmPubDate1, 
			String pItmPubDate2,
			String pItmCategory, 
			String pItmDescription,
			String pItmImage
    ) 
	{
		
			// 아이템 정보
			itmTitle       	= pItmTitle;			  
			// Item arguments are stored as passed, null included. Channel fields keep their
			// defaults, so chRssVersion stays 2.00 and the other channel strings stay "".
			itmlink        	= pItmlink;	 
			itmAuthor1 	 	= pItmAuthor1;	
			itmAuthor2     	= pItmAuthor2;	
			itmPubDate1   	= pItmPubDate1;	
			itmPubDate2    	= pItmPubDate2;	 
			itmCategory   	= pItmCategory;  
			itmDescription  = pItmDescription;	
			itmImage      	= pItmImage;
			
		  
	}
		 
	/**
	 * Only title, link and description have accessors; the authors, dates, category and image are
	 * reached through the public fields.
	 */
	public void setItemTitle( String pItemTitle ) 
	{
		   itmTitle = pItemTitle;
	}
	
	public String getItemTitle( ) 
	{
		  return itmTitle;
	}
	 
	
	public void setItemLink( String pItmLink ) 
	{
		   itmlink = pItmLink;
	}
	
	public String getItemLink( ) 
	{
		  return itmlink;
	}
	 
	public void setItemDesc( String pDesc ) 
	{
		   itmDescription = pDesc;
	}
	
	public String getItemDesc( ) 
	{
		  return itmDescription;
	}
	 
	 
	 
}
