/*
 * Relation codes stored in the "relation" field of person data. The follow-related ones are moved
 * between by the follow and unfollow message handlers.
 */
package solviza.data;

//人物关系   
public class PersonRelation {

	public static final int RELATION_NO_RELATION=-1;
	public static final int RELATION_FOLLOWED=0;
	public static final int RELATION_FOLLOW=1;
	public static final int RELATION_EACHOTHER=2;
	public static final int RELATION_BLACKED=3;
	public static final int RELATION_BLACK=4;
	
}
