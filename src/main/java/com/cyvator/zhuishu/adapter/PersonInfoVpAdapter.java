/*
 * Supplies a two-page pager for a user profile, where page 0 lists the user's comments and page 1
 * their bookshelf. instantiateItem inflates each page from the entity given at construction. It
 * uses an empty layout instead when the matching list is null or empty, adds the page to the
 * container and reports it to the CustomViewpager, and destroyItem removes it again. The page View
 * itself is the key object, which is why isViewFromObject compares identity.
 */
package com.cyvator.zhuishu.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.custom_views.CustomViewpager;
import com.cyvator.zhuishu.custom_views.ScrollListView;
import com.cyvator.zhuishu.entity.PersonalInfoEntity;

import skin.support.content.res.SkinCompatResources;

public class PersonInfoVpAdapter extends PagerAdapter {
    private Context mContext;
    private PersonalInfoEntity mPersonalInfoEntity;
    private CustomViewpager mCustomViewpager;

    public PersonInfoVpAdapter(Context mContext, PersonalInfoEntity mPersonalInfoEntity, CustomViewpager mCustomViewpager) {
        this.mContext = mContext;
        this.mPersonalInfoEntity = mPersonalInfoEntity;
        this.mCustomViewpager = mCustomViewpager;
    }


    @Override
    public int getCount() {
        // The page count is fixed; instantiateItem treats 0 as comments and any other position as
        // the bookshelf.
        return 2;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Undoes the addView in instantiateItem; object is the View returned there.
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ScrollListView listView;
        View view;
        if (position == 0) {
            //评论
            if (mPersonalInfoEntity.getResult().getComment_list() != null && !mPersonalInfoEntity.getResult().getComment_list().isEmpty()) {
                view = LayoutInflater.from(mContext).inflate(R.layout.page_person_info_layout, null);
                listView = view.findViewById(R.id.list_view);
                listView.setDivider(SkinCompatResources.getDrawable(mContext, R.drawable.list_divider));
                // The comment list adapter gets the personal info as well as the comment list.
                listView.setAdapter(new PersonInfoVpList1Adapter(mContext, mPersonalInfoEntity.getResult().getPersonal_info(), mPersonalInfoEntity.getResult().getComment_list()));
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.empty_layout, null);
            }

        } else {
            //书架
            if (mPersonalInfoEntity.getResult().getBookshelf_list() != null && !mPersonalInfoEntity.getResult().getBookshelf_list().isEmpty()) {
                view = LayoutInflater.from(mContext).inflate(R.layout.page_person_info_layout, null);
                listView = view.findViewById(R.id.list_view);
                listView.setDivider(SkinCompatResources.getDrawable(mContext, R.drawable.list_divider));
                // The bookshelf list reuses TypeFreeLvAdapter with resource 0, and
                // setTopicLv(true) is called on it before it is attached.
                TypeFreeLvAdapter adapter = new TypeFreeLvAdapter(mContext, 0, mPersonalInfoEntity.getResult().getBookshelf_list());
                adapter.setTopicLv(true);
                listView.setAdapter(adapter);
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.empty_layout, null);
            }
        }
        container.addView(view);
        // After the page is added, it is handed to the custom pager together with its position.
        mCustomViewpager.setObjectForPosition(view, position);
        return view;
    }
}
