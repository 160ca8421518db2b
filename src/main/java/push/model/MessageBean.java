/*
 * Public-field holder for one message: its text, a list of SVGAImgBean, an unread flag defaulting
 * to false, timestamp, url, untyped extra payload and a PlayCallback.
 */
package push.model;

import com.dorlenia.quelian.base.presenter.bean.SVGAImgBean;

import java.util.List;

import gift.view.SvgaGiftView;

public class MessageBean {
    public String content;
    public List<SVGAImgBean> images;
    public boolean unread=false;
    public long timestamp;
    public String url;
    public Object extra;
    public  SvgaGiftView.PlayCallback sender;
}
