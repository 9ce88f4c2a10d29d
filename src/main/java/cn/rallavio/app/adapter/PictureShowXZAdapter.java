/*
 * Subclass of PictureShowAdapter that adds nothing and passes the context and picture list
 * straight to the parent constructor.
 */
package cn.rallavio.app.adapter;

import android.content.Context;

import java.util.List;

/**
 * 闲置详情的图片宫格：与 PictureShowAdapter 相同，只展示，点击由 GridView 的监听处理
 */
public class PictureShowXZAdapter extends PictureShowAdapter {

    public PictureShowXZAdapter(Context context, List<String> pics) {
        super(context, pics);
    }
}
