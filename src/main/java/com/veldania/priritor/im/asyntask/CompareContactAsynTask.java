package com.veldania.priritor.im.asyntask;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.veldania.priritor.im.services.ImserviceHelp;
import com.veldania.priritor.module.MobiContactEntity;
import com.veldania.priritor.service.ZSAsyncTask;
import com.zensarix.sdk.im.db.helper.PingYinUtil;
import com.zensarix.sdk.im.db.module.Contact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Compares the phone contacts with the IM friends: numbers that are already friends (stored
 * contacts, plus the contacts passed to execute) and repeated numbers are left out, the rest is
 * sorted by the first letter of the name, and the first position of each letter is noted. The
 * result goes to the handler as a {@link MobiContactEntity} in Message.obj (what 0).
 */
public class CompareContactAsynTask extends ZSAsyncTask<List<Contact>, Void, MobiContactEntity> {

    private final List<Contact> mPhoneContacts;
    private final Handler mHandler;

    public CompareContactAsynTask(List<Contact> phoneContacts, Handler handler) {
        mPhoneContacts = phoneContacts == null ? new ArrayList<Contact>() : new ArrayList<Contact>(phoneContacts);
        mHandler = handler;
    }

    @Override
    protected MobiContactEntity doInBackground(List<Contact>... params) {
        Set<String> knownPhones = new HashSet<String>();
        List<Contact> friends = ImserviceHelp.getInstance().db_getContact();
        addPhones(knownPhones, friends);
        if (params != null) {
            for (List<Contact> list : params) {
                addPhones(knownPhones, list);
            }
        }

        List<Contact> result = new ArrayList<Contact>();
        for (Contact contact : mPhoneContacts) {
            String phone = contact.getPhone();
            if (TextUtils.isEmpty(phone) || knownPhones.contains(phone)) {
                continue;
            }
            knownPhones.add(phone);
            if (TextUtils.isEmpty(contact.getLocal_order())) {
                contact.setLocal_order(PingYinUtil.getPingYin(contact.getNick_name()));
            }
            result.add(contact);
        }
        Collections.sort(result, new Comparator<Contact>() {
            @Override
            public int compare(Contact a, Contact b) {
                String ca = a.getCatalog();
                String cb = b.getCatalog();
                // "#" (names not starting with a letter) goes last.
                if (!ca.equals(cb)) {
                    if ("#".equals(ca)) {
                        return 1;
                    }
                    if ("#".equals(cb)) {
                        return -1;
                    }
                    return ca.compareTo(cb);
                }
                return order(a).compareTo(order(b));
            }
        });

        Map<String, Integer> alphaIndex = new LinkedHashMap<String, Integer>();
        for (int i = 0; i < result.size(); i++) {
            String catalog = result.get(i).getCatalog();
            if (!alphaIndex.containsKey(catalog)) {
                alphaIndex.put(catalog, i);
            }
        }
        MobiContactEntity entity = new MobiContactEntity();
        entity.setContasts(result);
        entity.setAlphaIndex(alphaIndex);
        return entity;
    }

    private static String order(Contact contact) {
        return contact.getLocal_order() == null ? "" : contact.getLocal_order().toUpperCase(Locale.ENGLISH);
    }

    private static void addPhones(Set<String> phones, List<Contact> contacts) {
        if (contacts == null) {
            return;
        }
        for (Contact contact : contacts) {
            if (!TextUtils.isEmpty(contact.getPhone())) {
                phones.add(contact.getPhone());
            }
        }
    }

    @Override
    protected void onPostExecute(MobiContactEntity entity) {
        super.onPostExecute(entity);
        if (mHandler != null) {
            Message message = mHandler.obtainMessage(0, entity);
            mHandler.sendMessage(message);
        }
    }
}
