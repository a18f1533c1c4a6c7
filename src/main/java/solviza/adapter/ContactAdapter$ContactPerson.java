package solviza.adapter;

/**
 * One phone row: a name, a number, and whether another row shares the name.
 */
public class ContactAdapter$ContactPerson
{
	public boolean hasDuplication;
	public String number;
	public String name;
	
	public ContactAdapter$ContactPerson(ContactAdapter owner)
	{
		this.owner = owner;
	}
	final ContactAdapter owner;
}
