/*
 * Lists phone contacts for SMS invitations, each row showing name, number, a check mark and a
 * letter section header. Selection is kept in selectContacts, matched with Contact.equals; select
 * toggles one contact without redrawing, while selectAll and cancelSelectAll redraw. As an
 * AlphaSideBar.AlphaIndexer it maps a side-bar letter to a list position using the map given to
 * setAlphaIndex.
 */
package com.priritor.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensarix.sdk.im.db.module.Contact;
import com.veldania.priritor.R;
import com.veldania.priritor.im.view.AlphaSideBar;

import java.util.ArrayList;
import java.util.Map;

/**
 *短信邀请列表adapter
 *
 */
public class InviteFromSmsListAdapter extends BaseAdapter implements
        AlphaSideBar.AlphaIndexer {
    private ArrayList<Contact> mContacts;
    private Context mContext;
    private ArrayList<Contact> selectContacts = new ArrayList<Contact>();
    /**
     * Letter-to-position map supplied by the caller; until it is set, every lookup returns -1.
     */
    private Map<String,Integer> alphaIndex;

    public InviteFromSmsListAdapter(Context context, ArrayList<Contact> mContacts) {
        this.mContacts = mContacts;
        this.mContext = context;
    }
    public void setAlphaIndex(Map<String, Integer> indexs){
        alphaIndex = indexs;
    }

    @Override
    public int getCount() {
        return mContacts.size();
    }

    @Override
    public Contact getItem(int position) {
        return mContacts.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup composer) {
        // newView stores a ViewHolder in the tag, which bindView relies on for both new and
        // recycled rows.
        if (convertView == null) {
            convertView = newView(mContext, composer);
        }
        bindView(position, (ViewHolder) convertView.getTag());
        return convertView;
    }

    public View newView(Context context, ViewGroup root) {
        View item = LayoutInflater.from(context).inflate(R.layout.item_invite_from_sms, root, false);
        ViewHolder holder = new ViewHolder();
        holder.ivCheckBox = (ImageView) item.findViewById(R.id.iv_check_box);
        holder.tvContactName = (TextView) item.findViewById(R.id.tv_contact_name);
        holder.tvContactNum = (TextView) item.findViewById(R.id.tv_contact_num);
        holder.header = (TextView) item.findViewById(R.id.header);
        item.setTag(holder);
        return item;
    }

    private void bindView(int position, ViewHolder holder) {
        Contact entity = getItem(position);
        holder.tvContactName.setText(entity.getNick_name());
        holder.tvContactNum.setText(entity.getPhone());
        if (!selectContacts.contains(entity)) {
            holder.ivCheckBox.setImageResource(R.drawable.icon_select_default);
        } else {
            holder.ivCheckBox.setImageResource(R.drawable.icon_selected);
        }
        setSections(holder,position);
    }

    /**
     * Toggles membership but does not call notifyDataSetChanged, so the caller must refresh the
     * list to update the check marks.
     */
    public void select(Contact contact) {
        if (!selectContacts.contains(contact)) {
            selectContacts.add(contact);
        } else {
            selectContacts.remove(contact);
        }
    }
    public int getSelectNum(){
        return selectContacts.size();
    }
    /**
     * Returns the live selection list itself, so changes the caller makes to it change the
     * selection.
     */
    public ArrayList<Contact> getSelectItems(){
        return selectContacts;
    }
    public void selectAll(){
        selectContacts.clear();
        selectContacts.addAll(mContacts);
        notifyDataSetChanged();
    }
    public void cancelSelectAll(){
        selectContacts.clear();
        notifyDataSetChanged();
    }
    @Override
    public int getPositionForAlpha(char alpha) {
        String letter = new String(new char[]{alpha});
        if(alphaIndex!=null && alphaIndex.containsKey(letter)){
            return alphaIndex.get(letter);
        }else {
            return -1;//-1表示不会滑到里面
        }
    }

    /**
     * Shows a header only at position 0 or where the catalog differs from the previous contact's,
     * so the contacts must already be sorted by catalog. Catalogs A, A, B show "A" at 0, hide the
     * header at 1 and show "B" at 2.
     */
    private void setSections(ViewHolder holder,int position){
        Contact contact = getItem(position);
        String catalog= contact.getCatalog();
        if (position == 0) {
            holder.header.setVisibility(View.VISIBLE);
            holder.header.setText(catalog);
        }else{
            Contact prevContact = getItem(position - 1);
            String prevCatalog  = prevContact.getCatalog();
            if (prevCatalog==null|| !catalog.equals(prevCatalog)) {
                holder.header.setVisibility(View.VISIBLE);
                holder.header.setText(catalog);
            }else{
                holder.header.setVisibility(View.GONE);
            }
        }
    }
    private class ViewHolder {
        private ImageView ivCheckBox;
        private TextView tvContactName;
        private TextView tvContactNum;
        private TextView header;
    }

}
