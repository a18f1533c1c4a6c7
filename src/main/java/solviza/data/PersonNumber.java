/*
 * Holds the count figures for one person's profile page, fetched from /person/number.json. The
 * figures are cached under "profile_solviza" plus the id, but only for the logged-in account's own
 * numbers.
 */
package solviza.data;

import util.network.SingleApiTaskChain;

//个人中心相关数目  
public class PersonNumber extends SimpleData {

	long personId;
	
	public PersonNumber(long personId){
		this.personId = personId;
		if(personId==mTransit.mAccount.getPersonID())
			purgeRemovedListeners();
	}
	
	@Override
	protected SingleApiTaskChain refresh_operation(){
		String api="/person/number.json?person_id="+personId+"&auth_token=";
		return new SingleApiTaskChain(api);
	}

	@Override
	protected String getCacheFileKey(){
		return personId==mTransit.mAccount.getPersonID() ? "profile_solviza"+personId : null;
	}	
}
