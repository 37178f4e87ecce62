/*
 * Lists the three share targets offered to the user, each pairing a label with an icon drawable. A
 * static block runs once when the enum loads and indexes the constants by declaration order, so a
 * position in the label list maps back to its item through fromIndex.
 */
package com.pingan.licai.share;

import android.util.SparseArray;

import com.pingan.licai.R;

public enum ShareItem {
    SHARE_TO_WEIBO("分享到新浪微博",R.drawable.share_weibo), SHARE_TO_PENGYOUQUAN("分享到微信朋友圈",R.drawable.share_weixin_friend), SHARE_TO_WEIXIN_FRIENDS("发送给微信好友",R.drawable.share_weixin);

    private String text;
    private int iconResId;

    private ShareItem(String text, int iconResId) {
        this.text = text;
        this.iconResId = iconResId;
    }

    private static final String[] itemTexts;
    private static final SparseArray<ShareItem> shareItems;

    static {
        ShareItem[] values = ShareItem.values();
        shareItems = new SparseArray<ShareItem>();
        itemTexts = new String[values.length];
        int i = 0;
        for (ShareItem item : values) {
            itemTexts[i] = item.text;
            shareItems.put(i, item);
            i++;
        }
    }

    /**
     * Position 0 is the first declared constant; an index outside 0 to 2 gets null from the
     * SparseArray.
     */
    public static ShareItem fromIndex(int i) {
        return shareItems.get(i);
    }

    public static String[] getItemTexts() {
        String[] retText = new String[itemTexts.length];
        System.arraycopy(itemTexts, 0, retText, 0, itemTexts.length);
        return retText;
    }

    public static int itemSize() {
        return ShareItem.values().length;
    }

    public final int getIconResId() {
        return iconResId;
    }

    public final String getText() {
        return text;
    }


}
