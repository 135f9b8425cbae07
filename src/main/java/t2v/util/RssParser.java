/*
 * Downloads an RSS feed from a URL and pull-parses it into RssItem objects holding each item's
 * title and link, stopping after a requested number of items. Text is assigned to a field by
 * remembering the tag name seen on the previous parser event, and is collected into instance
 * buffers that are reset at the start of each call and after each item. A single lazily created
 * instance is shared, so those buffers are shared too. A failure on one event is logged and
 * skipped, while a failure to open or read the feed makes the call return null.
 */
package t2v.util;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import t2v.protocol.ServerInterface;
import t2v.var.RssItem;

public class RssParser {

    static ServerInterface g_sif = new ServerInterface();
    private static RssParser instance = null;

    private static String PARSE_TAG_ITEM = "item";
    private static String PARSE_TAG_TITLE = "title";
    private static String PARSE_TAG_LINK = "link";

    String g_parseTitle = "";
    String g_parseLink = "";
    String g_parseDesc = "";


    private RssParser() {}

    public static RssParser getInstance() {

        if(instance == null) { instance = new RssParser(); }
        return instance;

    }

    public ArrayList<RssItem> getRssItem(String url, int readCount) {

        String tagName = "";
        int rowCount = 0;
        boolean isItem = false;
        ArrayList<RssItem> rssList;
        InputStream stream = null;
        // Clears the buffers in case an earlier call ended partway through an item.
        initParseValue();

        try {

            URL rssUrl = new URL(url);
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            stream = rssUrl.openStream();
            parser.setInput(stream, null);

            rssList = new ArrayList<RssItem>();

            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {

                try {
                    // isItem stays true between <item> and </item>, so title and link tags outside
                    // any item, such as the channel's own title, are ignored.
                    if ((parser.getEventType() == XmlPullParser.START_TAG) && (parser.getName().equals(PARSE_TAG_ITEM))) { isItem = true; }

                    if ((parser.getEventType() == XmlPullParser.END_TAG) && (parser.getName().equals(PARSE_TAG_ITEM))) {

                        isItem = false;
                        // Title text is trimmed only here, after all its chunks have been joined.
                        // The remaining constructor arguments are always empty strings.
                        RssItem item = new RssItem(g_parseTitle.trim(), g_parseLink.trim(), "", "", "", "", "", "", "");
                        rssList.add(item);
                        initParseValue();

                        rowCount++;

                        // Stops once readCount items are collected. A readCount of 0 or less never
                        // matches, so every item is read.
                        if( rowCount == readCount ){
                            break;
                        }

                    } else if ((parser.getEventType() == XmlPullParser.TEXT) && isItem) {

                        // tagName holds the name from the previous event, which is the opening tag
                        // when this TEXT directly follows it. Text inside other tags, such as
                        // description, is dropped.
                        if(tagName.equals(PARSE_TAG_TITLE)) {
                            g_parseTitle += parser.getText();
                        } else if(tagName.equals(PARSE_TAG_LINK)) {
                            g_parseLink += parser.getText().trim();
                        }
                    }

                    // Recorded after handling this event, so the next TEXT event can tell which
                    // tag it belongs to.
                    tagName = parser.getName();

                }catch(Exception e){
                    Log.d("msg","Parse Error==>"+e.getMessage());
                }finally{
                    // Advances in finally so a failure on one event does not leave the loop stuck
                    // on it.
                    parser.next();
                }

            }  //while

        } catch (Exception e) {
            Log.d("msg","Error==>"+e.getMessage());
            // Any failure outside the per-event handling, such as a bad URL or a network error,
            // discards partial results and returns null.
            rssList = null;
        } finally {
            try { if (stream != null) stream.close(); } catch (IOException e) { }
        }

        return rssList;

    }

    private void initParseValue() {
        g_parseTitle = "";
        g_parseLink = "";
        g_parseDesc = "";
    }

}
