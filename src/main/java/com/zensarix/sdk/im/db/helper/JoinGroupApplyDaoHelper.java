/*
 * Stores join-group applications per group and request id through one shared DAO. getInstance must
 * be called first, since it sets the dao and db fields. save and updateDeal both use find to
 * locate an existing row, so save acts as insert-or-update; deleteAll clears a group's rows with
 * raw SQL.
 */
package com.zensarix.sdk.im.db.helper;

import android.content.Context;

import com.zensarix.sdk.im.db.dao.JoinGroupApplyDao;
import com.zensarix.sdk.im.db.module.JoinGroupApply;

import java.util.List;

public class JoinGroupApplyDaoHelper extends BaseDaoHelper<JoinGroupApply>{
	public JoinGroupApplyDao dao;  
    private static JoinGroupApplyDaoHelper instance;  
          
    /**
     * Lazily builds the one instance under a class lock; the context is only used on the first
     * call.
     */
    public static synchronized JoinGroupApplyDaoHelper getInstance(Context context){  
       if(instance==null){  
           instance=new JoinGroupApplyDaoHelper();  
           instance.dao=BaseDaoHelper.getDaoSession(context).getJoinGroupApplyDao();
           instance.db = instance.dao.getDatabase();
       }  
        return instance;  
    }
    
    public void save(JoinGroupApply groupApply){
    	log(dao.getTablename(), "save(groupApply:"+groupApply+")");
    	if(groupApply != null){
    		JoinGroupApply findGroupApply = null;
    		try {
				// A lookup failure is printed and treated as no match, so the record is then
				// inserted.
				findGroupApply = find(groupApply.getGroup_id(), groupApply.getReqId());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(findGroupApply == null) {
				log(dao.getTablename(), "insert(groupApply:"+groupApply+")");
	    		dao.insert(groupApply);
			} else {
				// Copying the stored id makes update overwrite the existing row instead of adding
				// a duplicate.
				groupApply.setId(findGroupApply.getId());
				log(dao.getTablename(), "update(groupApply:"+groupApply+")");
				dao.update(groupApply);
			}
		}
	} 
    
    public List<JoinGroupApply> findAll(long group_id){
		// Newest rows come first because results are sorted by id descending.
		List<JoinGroupApply> list = this.dao.queryBuilder().where(JoinGroupApplyDao.Properties.GROUP_ID.eq(group_id)).orderDesc(JoinGroupApplyDao.Properties.Id).list();
		log(dao.getTablename(), "findAll(GROUP__ID:"+group_id+")", list);
		return list;
    }
    
    public JoinGroupApply find(long group_id ,long reqId){
    	log(dao.getTablename(), "find(group_id:"+group_id+"req_id:"+reqId+")");
    	String sql = "WHERE GROUP__ID=? AND REQ__ID=? ";
		List<JoinGroupApply> list = this.dao.queryRaw(sql, group_id+"", reqId+"");
		if(list != null && list.size() > 0){
			// When several rows share the group and request pair, only the first is returned.
			return list.get(0);
		}
		return null;
    }
    
    public void deleteAll(long group_id){
    	log(dao.getTablename(), "deleteAll(group_id:"+group_id+")");
    	db.execSQL("DELETE FROM " + dao.getTablename() + " WHERE GROUP__ID="+group_id);
    }
    
    public void updateDeal(long group_id , long reqId , boolean isDeal){
    	log(dao.getTablename(), "updateDeal(group_id:"+group_id+"req_id:"+reqId+"isDeal:"+isDeal+")");
    	JoinGroupApply findGroupApply = find(group_id , reqId);
    	if(findGroupApply != null){
    		// The flag is stored as the string "true" or "false".
    		findGroupApply.setIsDeal(String.valueOf(isDeal));
    		dao.update(findGroupApply);
    	}
    }

}
