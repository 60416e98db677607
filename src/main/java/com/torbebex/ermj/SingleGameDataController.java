/*
 * Holds one shared set of player profile values and exchanges them with SingleData.xml in the
 * download folder chosen by UpdateTools. init must run first: it stores the activity used by the
 * path lookup, resets every value to its default, then parses the file, which is deleted once
 * read. The launch-from-lobby flag records whether that parse completed. Between init and
 * saveSingleGameDataToXML, which writes the current values back to the same path, other code reads
 * or changes them through the setters and getters.
 */
package com.torbebex.ermj;

import android.util.Log;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class SingleGameDataController 
{
	/**
	 * True only when the last parse of SingleData.xml reached the end of the document without an
	 * exception. It is false after a missing path, a missing file or a parse error, unless
	 * setLaunchFromLobby changes it.
	 */
	private boolean			m_isLaunchFromLobby;
	
	private int				m_siteId;
	private String				m_account; 			//帐号
	private String				m_channelId;		 	//渠道id

	/**
	 * Created by getInstance on its first call and reused afterwards, so all callers share the
	 * same profile values.
	 */
	static SingleGameDataController instance = null; 	//单例

	private Errenmajiang 	m_activity;

	private String				m_password; 		//用户帐号密码
	private int					m_jiangPinQuan; 	//奖品券
	private String				m_nickName;			//昵称
	private long				m_score;			//积分
	private long				m_id; 				//用户id
	private int					m_headId;		    //头像id
	private int 				m_sex;				//用户性别	
	
	private SingleGameDataController() {
		m_activity = null;

		m_isLaunchFromLobby			= false;
		
		m_siteId 	= 100;
		m_account 	= "";
		m_channelId = "";
		m_password 	= "";
		m_jiangPinQuan 	= 0;
		m_nickName 	= "";
		m_score 	= 0;
		m_id 		= 0;
		m_headId 	= 0;
		m_sex 		= 0;
	}

	public static SingleGameDataController getInstance()
	{
		if ( null == instance )
		{
			instance = new SingleGameDataController();
		}

		return instance;
	}
	
	public void init(Errenmajiang activity)
	{
		m_activity = activity;
		
		// Resets to the constructor's defaults so that any tag missing from the file, or the whole
		// file when it is absent, leaves default values rather than ones kept from an earlier
		// init.
		m_siteId 	= 100;
		m_account 	= "";
		m_channelId = "";
		m_password 	= "";
		m_jiangPinQuan 	= 0;
		m_nickName 	= "";
		m_score 	= 0;
		m_id 		= 0;
		m_headId 	= 0;
		m_sex 		= 0;
		
		// 解析xml数据
		parseSingleGameDataFromXML();
	}
	
	//  解析xml中的数据
	private void parseSingleGameDataFromXML()
	{
		// The returned path ends with '/', so appending the file name gives <download
		// dir>/SingleData.xml. Null means neither storage had enough free space.
		String rootPath = UpdateTools.getInstance().getDownloadPath(m_activity);
		if( null == rootPath )
		{
			Log.w("chocolate", "parseSingleGameDataFromXML rootPath == null");
			m_isLaunchFromLobby = false;
			return;
		}
		
		String cashDataFilePath = rootPath + "SingleData.xml";
		File file = new File(cashDataFilePath);	
		if( file.exists() ) {
			Log.w("chocolate", "parseSingleGameDataFromXML file is exist");
			// try-with-resources closes the stream before the delete below runs.
			try (FileInputStream fin = new FileInputStream(cashDataFilePath))
			{
					
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				XmlPullParser parser = factory.newPullParser();
					
				parser.setInput(fin, "utf-8");
				
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {				
					switch (eventType)
					{

					case XmlPullParser.START_TAG:

						String name = parser.getName();
						if (name.equals("root")) {
							// root 是父节点，这里不做记录，里面的子节点挨个记录
											
						}else {
							// nextText reads the text of a simple element and leaves the parser on
							// its end tag, so the next() at the bottom of the loop moves on to the
							// following element. An element holding child elements makes it throw,
							// which ends the parse in the catch. Tags not matched below, such as
							// the empty ones save writes, are read and dropped.
							String strTemp = parser.nextText();
							
							if (name.equals("SiteId"))
							{
								// Numeric tags keep their current value when the text is empty;
								// e.g. <UserScore></UserScore> leaves m_score at 0. Text like
								// "abc" throws NumberFormatException and the catch clears the
								// flag, but values assigned from earlier tags remain.
								m_siteId = strTemp.length() == 0 ? m_siteId : Integer.parseInt(strTemp);
							}else if (name.equals("UserAccount"))
							{
								m_account = strTemp;
							}else if (name.equals("ChannelId"))
							{
								m_channelId = strTemp;
							}else if (name.equals("UserAccountPassword"))
							{
								m_password = strTemp;
							}else if (name.equals("AwardTicketNum"))
							{
								m_jiangPinQuan = strTemp.length() == 0 ? m_jiangPinQuan : Integer.parseInt(strTemp);
							}else if (name.equals("UserNickName"))
							{
								m_nickName = strTemp;
							}else if (name.equals("UserScore"))
							{
								m_score = strTemp.length() == 0 ? m_score : Long.parseLong(strTemp);
							}else if (name.equals("UserId"))
							{
								m_id = strTemp.length() == 0 ? m_id : Long.parseLong(strTemp);
							}else if (name.equals("SpeacialAvatar"))
							{
								m_headId = strTemp.length() == 0 ? m_headId : Integer.parseInt(strTemp);
							}else if (name.equals("Gender"))
							{
								m_sex = strTemp.length() == 0 ? m_sex : Integer.parseInt(strTemp);
							}
							
						}

						break;

					default:

						break;

					}
					eventType = parser.next();

				}
				
				// Reached only when the loop hit END_DOCUMENT with no exception.
				m_isLaunchFromLobby			= true;
				
			} catch (Exception e) {
				e.printStackTrace();
				Log.w("chocolate", "parseSingleGameDataFromXML parse error");
				m_isLaunchFromLobby = false;
			}
			
			// The file is removed whether or not parsing succeeded, so its data is read once. The
			// next init finds no file and clears the flag unless saveSingleGameDataToXML has
			// written the file again.
			file.delete();
			
		}else {
			Log.w("chocolate", "parseSingleGameDataFromXML file not existed");
			m_isLaunchFromLobby = false;
		}
	}
	
	//  把数据写入xml文件中
	public void saveSingleGameDataToXML()
	{
		// When no storage qualifies, nothing is written and the caller is not told.
		String rootPath = UpdateTools.getInstance().getDownloadPath(m_activity);
		if( null == rootPath )
		{
			return;
		}
		
		String cashDataFilePath = rootPath + "SingleData.xml";
		
		// FileOutputStream truncates any existing SingleData.xml, so each save replaces the whole
		// file.
		try (FileOutputStream fos = new FileOutputStream(cashDataFilePath))
		{
			
			XmlSerializer serializer = Xml.newSerializer();
			serializer.setOutput(fos, "UTF-8");
			// The second argument, true, declares the document standalone.
			serializer.startDocument("UTF-8", true);

			// Every tag that parsing reads is written here, numbers as decimal text via +"" so
			// they parse back to the same values. The other tags are written empty and parsing
			// ignores them.
			serializer.startTag(null, "root");

			serializer.startTag(null, "UserAccount");
			serializer.text(m_account);
			serializer.endTag(null, "UserAccount");
			
			serializer.startTag(null, "UserNickName");
			serializer.text(m_nickName);
			serializer.endTag(null, "UserNickName");
			
			serializer.startTag(null, "UserAccountPassword");
			serializer.text(m_password);
			serializer.endTag(null, "UserAccountPassword");
			
			serializer.startTag(null, "UserId");
			serializer.text(m_id+"");
			serializer.endTag(null, "UserId");
			
			serializer.startTag(null, "UserScore");
			serializer.text(m_score+"");
			serializer.endTag(null, "UserScore");
			
			serializer.startTag(null, "Coin2Award");
			serializer.text("");
			serializer.endTag(null, "Coin2Award");
			
			serializer.startTag(null, "CompeteScore");
			serializer.text("");
			serializer.endTag(null, "CompeteScore");
			
			serializer.startTag(null, "AwardTicketNum");
			serializer.text(m_jiangPinQuan+"");
			serializer.endTag(null, "AwardTicketNum");
			
			serializer.startTag(null, "Gender");
			serializer.text(m_sex+"");
			serializer.endTag(null, "Gender");
			
			serializer.startTag(null, "PhoneRechargePoint");
			serializer.text("");
			serializer.endTag(null, "PhoneRechargePoint");
			
			serializer.startTag(null, "SiteId");
			serializer.text(m_siteId+"");
			serializer.endTag(null, "SiteId");
			
			serializer.startTag(null, "ChannelId");
			serializer.text(m_channelId);
			serializer.endTag(null, "ChannelId");
			
			serializer.startTag(null, "LotteryCount");
			serializer.text("");
			serializer.endTag(null, "LotteryCount");
			
			serializer.startTag(null, "ThirdParty");
			serializer.text("");
			serializer.endTag(null, "ThirdParty");
			
			serializer.startTag(null, "SpeacialAvatar");
			serializer.text(m_headId+"");
			serializer.endTag(null, "SpeacialAvatar");
			
			serializer.startTag(null, "SoundFlags");
			serializer.text("");
			serializer.endTag(null, "SoundFlags");
			
			serializer.startTag(null, "SoundSettingPath");
			serializer.text("");
			serializer.endTag(null, "SoundSettingPath");
			
			serializer.startTag(null, "IsChannelPack");
			serializer.text("");
			serializer.endTag(null, "IsChannelPack");
			
			serializer.startTag(null, "ChannelRate");
			serializer.text("");
			serializer.endTag(null, "ChannelRate");
			
			serializer.startTag(null, "LastGameID");
			serializer.text("");
			serializer.endTag(null, "LastGameID");
			
			serializer.startTag(null, "LastServerID");
			serializer.text("");
			serializer.endTag(null, "LastServerID");
			
			serializer.endTag(null, "root");
			serializer.endDocument();
			
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Overrides the flag that parsing set; both this method and the getter log the value.
	 */
	public void setLaunchFromLobby(boolean yes)
	{
		Log.w("chocolate", "setLaunchFromLobby = " + yes);
		m_isLaunchFromLobby = yes;
	}
	
	public boolean getLaunchFromLobby()
	{
		Log.w("chocolate", "getLaunchFromLobby = " + m_isLaunchFromLobby);
		return m_isLaunchFromLobby;
	}
	
	/**
	 * Setters change only the values in memory; the file reflects them only after
	 * saveSingleGameDataToXML.
	 */
	public void setSiteId(int siteId)
	{
		m_siteId = siteId;
	}
	
	public int getSiteId()
	{
		return m_siteId;
	}
	
	public void setAccount(String account)
	{
		m_account = account;
	}
	
	public String getAccount()
	{
		return m_account;
	}
	
	public void setChannelId(String channelId)
	{
		m_channelId = channelId;
	}
	
	public String getChannelId()
	{
		return m_channelId;
	}
	
	public void setPassword(String password)
	{
		m_password = password;
	}
	
	public String getPassword()
	{
		return m_password;
	}
	
	public void setJiangPinQuan(int jiangPinQuan)
	{
		m_jiangPinQuan = jiangPinQuan;
	}
	
	public int getJiangPinQuan()
	{
		return m_jiangPinQuan;
	}
	
	public void setNickName(String nickName)
	{
		m_nickName = nickName;
	}
	
	public String getNickName()
	{
		return m_nickName;
	}
	
	public void setScore(long score)
	{
		m_score = score;
	}
	
	public long getScore()
	{
		return m_score;
	}
	
	public void setId(long id)
	{
		m_id = id;
	}
	
	public long getId()
	{
		return m_id;
	}
	
	public void setHeadId(int headId)
	{
		m_headId = headId;
	}
	
	public int getHeadId()
	{
		return m_headId;
	}
	
	public void setSex(int sex)
	{
		m_sex = sex;
	}
	
	public int getSex()
	{
		return m_sex;
	}
}
