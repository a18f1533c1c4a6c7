/*
 * Reads phone contacts from the contacts provider on a worker thread, sorts them, and groups them
 * under the first letter of the Pinyin reading of each name's first character, then shows them as
 * a checkable list with a pinned section header. run builds persons, sectionTitles, sectionMap and
 * sectionPositions together, and every position-to-section lookup used by getView and the
 * pinned-header callbacks reads those tables. bindData starts that thread, and the results reach
 * the list through a post on handler. Checked rows live in selectedPersons, toggled by onItemClick
 * and returned by getSelected as one phone-number string.
 */
package solviza.adapter;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;

import solviza.view.PinnedHeaderListView;
import solviza.view.PinnedHeaderListView.PinnedHeaderAdapter;

import util.misc.Pinyin;

public class ContactAdapter extends BaseAdapter 
	implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, SectionIndexer, Runnable,
	PinnedHeaderAdapter
{
	/**
	 * run reads column 0 as the name and column 1 as the number, so this order must match those
	 * indexes.
	 */
	private static final String[] PROJECTION = 
	{"display_name", "data1"};
    
    ContentResolver resolver = null;
    ArrayList<ContactPerson> persons = null;
    /**
     * Bound to the constructing thread's looper; run uses it to send the change notification back
     * to that thread.
     */
    Handler handler = null;
    
    // <index, groups> map
    LinkedHashMap<String, ArrayList<ContactPerson>> sectionMap = null;
    // offset of each group
    int[] sectionPositions = null;
    /**
     * Titles in display order; index i names the group that starts at sectionPositions[i].
     */
    ArrayList<String> sectionTitles;
    
    /**
     * Matched by reference, since ContactPerson does not override equals.
     */
    ArrayList<ContactPerson> selectedPersons = null;
    
    public ContactAdapter(ContentResolver resolver)
    {
        this.resolver = resolver;
        handler = new Handler();
        selectedPersons = new ArrayList<ContactPerson>();
    }
    
    /**
     * Runs run on a new thread; getCount stays 0 until that thread publishes persons.
     */
    public void bindData()
    {
        (new Thread(this)).start();
    }
    
    public void clearSelected()
    {
        if (selectedPersons != null)
        {
            selectedPersons.clear();
            this.notifyDataSetChanged();
        }
    }
    
    /**
     * Clears the tables built by run without null checks, so it expects run to have completed.
     */
    public void recycle()
    {
        persons.clear();
        sectionMap.clear();
        sectionTitles.clear();
        sectionPositions = null;
        selectedPersons.clear();
    }

    @Override
    public void run()
    {
        // With no selection, every phone row is returned, so a contact with two numbers yields two
        // entries.
        Cursor cursor = resolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                PROJECTION,
                null,
                null, 
                null);
        
        ArrayList<ContactPerson> rawList = new ArrayList<ContactPerson>();
        if (cursor != null)
        {
            while (cursor.moveToNext())
            {
                ContactPerson person = new ContactPerson(this);
                person.number = cursor.getString(1);
                person.name = cursor.getString(0);
                rawList.add(person);
            }
            cursor.close();
        }   
        
        // sort contacts
        Collections.sort(rawList, new ContactComparator(this));
        
        // make group
        sectionMap = new LinkedHashMap<String, ArrayList<ContactPerson>>();
        sectionTitles = new ArrayList<String>();
        String[] sections;
        ArrayList<ContactPerson> group = new ArrayList<ContactPerson>();
        ArrayList<ContactPerson> irregularGroup = new ArrayList<ContactPerson>();
        String lastSection = "";
        int size = rawList.size();
        for (int i=0; i<size; ++i)
        {
            // check if same
            if (i > 0)
            {
                ContactPerson cur = rawList.get(i);
                ContactPerson last = rawList.get(i - 1);
                // Only neighbours in sorted order are compared, so both entries of a repeated
                // name, case ignored, get their number shown after the name in getView.
                if (last.name.equalsIgnoreCase(cur.name))
                {
                    rawList.get(i - 1).hasDuplication = true;
                    rawList.get(i).hasDuplication = true;
                }
            }
            
            char ch = rawList.get(i).name.charAt(0);
            sections = Pinyin.getPinYins(ch);
            // Only the first letter of the first reading is the section key; characters with no
            // reading go to irregularGroup.
            if (sections != null && sections.length > 0)
            {
                String initial = sections[0].substring(0, 1);
                // A new initial closes the previous group, and an empty lastSection on the first
                // match stores nothing; with initials A, A, B, group A is stored when the B row
                // arrives.
                if (!lastSection.equals(initial))
                {
                    if (!TextUtils.isEmpty(lastSection))
                    {
                        sectionMap.put(lastSection, group);
                        sectionTitles.add(lastSection);
                    }
                    
                    group = new ArrayList<ContactPerson>();
                }

                group.add(rawList.get(i));
                
                // The final row stores its own group here because no later row will close it.
                if (i == size - 1 && group.size() > 0)
                {
                    sectionMap.put(initial, group);
                    sectionTitles.add(initial);
                }
                
                lastSection = initial;
            }
            else
                irregularGroup.add(rawList.get(i));
        }
        
        // Covers a last row without a reading, which skips the branch above and leaves the open
        // group unsaved.
        if (!TextUtils.isEmpty(lastSection) && !sectionMap.containsKey(lastSection))
        {
            sectionMap.put(lastSection, group);
            sectionTitles.add(lastSection);
        }
        
        if (irregularGroup.size() > 0)
        {
            // Rows without a reading share the title "null", placed after every lettered section.
            sectionMap.put("null", irregularGroup);
            sectionTitles.add("null");
        }
        
        // create index
        int nIndex = 0;
        int count = sectionMap.size();
        sectionPositions = new int[count];
        // Start offsets are running sums of group sizes: sizes 3, 4, 2 give {0, 3, 7}.
        for (int i=0; i<count; ++i)
        {
            sectionPositions[i] = nIndex;
            nIndex += sectionMap.get(sectionTitles.get(i)).size();
        }
        
        // Assigned after the section tables are built, and the post then refreshes the list on the
        // handler's thread.
        persons = rawList;
        handler.post(new NotifyDataRunnable(this));
    }

    @Override
    public int getCount()
    {
        return persons == null ? 0 : persons.size();
    }

    @Override
    public ContactPerson getItem(int index)
    {
        return persons == null ? null : persons.get(index);
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_row, null);
        convertView.findViewById(R.id.contact_initial).setVisibility(View.GONE);
        
        ContactPerson person = getItem(position);
        TextView name = (TextView)convertView.findViewById(R.id.contact_name);
        // Duplicate names show the number in parentheses so their rows can be told apart.
        name.setText(person.hasDuplication ? person.name + " (" + person.number + ")" : person.name);
        
        // Offset 0 marks the first row of a section, the only row that shows the section title
        // tag.
        int nSection = getSectionForPosition(position);
        int offset = position - getPositionForSection(nSection);
        TextView tag = (TextView)convertView.findViewById(R.id.contact_provider_tag);
        tag.setVisibility(View.GONE);
        if (offset == 0)
        {
            tag.setVisibility(View.VISIBLE);
            tag.setText(sectionTitles == null ? "" : sectionTitles.get(nSection));
        }
        
        CheckBox checkBox = (CheckBox)convertView.findViewById(R.id.contact_selector);
        // The checkbox is set from selectedPersons because a recycled row keeps its previous
        // state.
        checkBox.setChecked(selectedPersons.contains(getItem(position)));
        
        return convertView;
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // Lets the pinned header follow the first visible row on every scroll.
        if (view != null && view instanceof PinnedHeaderListView)
        {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
    }

    // PinnedHeaderListView
    @Override
    public void configurePinnedHeader(View header, int position, int alpha)
    {
        if (header == null)
            return;
        
        int nSection = getSectionForPosition(position);
        TextView tagText = (TextView) header;
        // Section 0, like the -1 from an invalid position, shows an empty header.
        if (sectionTitles == null || nSection <= 0 || nSection >= sectionTitles.size())
            tagText.setText("");
        else
            tagText.setText(sectionTitles.get(nSection));
    }

    @Override
    public int getPinnedHeaderState(int position)
    {
        // Returns 0 when there is nothing to pin, 2 when position is the last row before the next
        // section starts, otherwise 1.
        if (position < 0 || sectionTitles == null || sectionTitles.size() == 0)
        {
            return 0;
        }

        // The outer call maps the next section to its start position, then the result is
        // lowered by one before comparing.
        int nSection = getPositionForSection(getSectionForPosition(position) + 1);
        // With starts {0, 3, 7}, position 6 is in section 1 and the next start 7 less 1 is 6,
        // giving 2; in the last section the lookup returns -1, giving 1.
        if (nSection != -1)
        {
            int sectionForNextSection = --nSection;
            if (position == sectionForNextSection)
                return 2;
        }

        return 1;
    }
    
    // SectionIndexer
    @Override
    public int getPositionForSection(int section)
    {
        // Returns -1 outside the section range; getPinnedHeaderState relies on this for the
        // section after the last.
        if (section < 0 || section >= sectionPositions.length)
            return -1;
        
        return sectionPositions[section];
    }

    @Override
    public int getSectionForPosition(int position)
    {
        if (position < 0 || persons == null || position >= persons.size() || sectionPositions == null)
            return -1;
        
        // A miss returns -(insertion point) - 1, so -index - 2 gives the section whose start comes
        // before position: with starts {0, 3, 7}, position 5 gives -3 and then 1.
        int index = Arrays.binarySearch(sectionPositions, position);
        return (index >= 0) ? index : -index - 2;
    }

    @Override
    public Object[] getSections()
    {
        // Titles come in the same order as sectionPositions, so array indexes are section numbers.
        return sectionTitles.toArray();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Flips the row's checkbox directly and mirrors the change in selectedPersons; the
        // contains checks keep each person in it at most once.
        CheckBox checkBox = (CheckBox)view.findViewById(R.id.contact_selector);
        boolean isChecked = !checkBox.isChecked();
        checkBox.setChecked(isChecked);
        
        ContactPerson person = getItem(position);
        if (isChecked && !selectedPersons.contains(person))
            selectedPersons.add(person);
        else if (!isChecked && selectedPersons.contains(person))
            selectedPersons.remove(person);
    }

    public String getSelected()
    {
        // Each number is followed by a semicolon, so two selections give "a;b;" and no selection
        // gives an empty string.
        String selected = "";
        Iterator<ContactPerson> iterator = selectedPersons.iterator();
        while (iterator.hasNext())
            selected += iterator.next().number + ";";
        
        return selected;
    }

    /**
     * One phone row: the display name, one number, and whether a neighbouring row has the same
     * name.
     */
    public static class ContactPerson
    {
        public boolean hasDuplication;
        public String number;
        public String name;
        
        public ContactPerson(ContactAdapter owner)
        {
            this.owner = owner;
        }
        final ContactAdapter owner;
    }
}
