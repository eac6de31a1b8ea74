/*
 * Parses an update response body into an UpdataInfo for the OkHttp callback it extends, walking
 * XML pull events and copying the text of every element named version, url, description or update
 * at any depth. Nesting is ignored, so if a name repeats its last occurrence wins, and other
 * elements are skipped. Subclasses supply the remaining callback methods.
 */
package com.privatia.magicbaby.widget.update;

import android.util.Xml;

import com.zhy.http.okhttp.callback.Callback;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

import okhttp3.Response;

/**
 * 把服务器的版本XML解析成UpdataInfo：
 * 一个根元素下的 version、url、description、update
 */
public abstract class UpdateInfoCallback extends Callback<UpdataInfo> {

    @Override
    public UpdataInfo parseNetworkResponse(Response response, int id) throws Exception {
        InputStream is = response.body().byteStream();
        XmlPullParser parser = Xml.newPullParser();
        // Decoded as UTF-8 whatever the response headers say.
        parser.setInput(is, "utf-8");
        UpdataInfo info = new UpdataInfo();
        int type = parser.getEventType();
        while (type != XmlPullParser.END_DOCUMENT) {
            if (type == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if ("version".equals(name)) {
                    // nextText reads the element's text and leaves the parser on its end tag, so
                    // the next() below moves past it.
                    info.setVersion(parser.nextText());
                } else if ("url".equals(name)) {
                    info.setUrl(parser.nextText());
                } else if ("description".equals(name)) {
                    info.setDescription(parser.nextText());
                } else if ("update".equals(name)) {
                    info.setUpdate(parser.nextText());
                }
            }
            type = parser.next();
        }
        // Parse exceptions propagate out of this method to the callback framework.
        is.close();
        return info;
    }
}
