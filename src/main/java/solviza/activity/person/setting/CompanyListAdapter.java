/*
 * Backs a horizontal company list in which adapter position 0 is an add-company tile and each
 * later position p shows companyList entry p - 1. The constructor seeds the list with the
 * profile's organization, mergeCompanies folds in a fetched list, and clicks either open
 * CompanyAddDialog or select a company and copy its name into the EditActivity. selectedIndex is
 * an adapter position, so 1 means the first entry.
 */
package solviza.activity.person.setting;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import solviza.dialog.CompanyAddDialog;
import solviza.view.ImageDownloadView;

import util.misc.JsonUtils;

class CompanyListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener
{
    final EditActivity activity;
    int selectedIndex = -1;
    public Object companyList = JsonUtils.New(true);
    public Object addedCompany;

    @SuppressWarnings("unchecked")
    public CompanyListAdapter(EditActivity act, String org)
    {
        activity = act;
        // With a non-empty org the bare entry goes to companyList index 0, which is adapter
        // position 1, so it starts selected; e.g. org "A" gives a count of 2 and selectedIndex 1.
        if (!TextUtils.isEmpty(org))
        {
            addedCompany = JsonUtils.New(false);
            JsonUtils.setString(addedCompany, "name", org);
            JsonUtils.insert(companyList, addedCompany, 0);
            selectedIndex = 1;
        }
    }

    @SuppressWarnings("unchecked")
    public void mergeCompanies(Object compList)
    {
        int len = JsonUtils.length(compList);
        Object obj = null;
        String orgInfo = JsonUtils.getString(addedCompany, "name", null);
        if (!TextUtils.isEmpty(orgInfo))
        {
            // Looks for a fetched company whose name equals the seeded entry's; obj is reset to
            // null after each miss, so it is non-null after the loop only on a match.
            for (int i = 0; i < len; ++i)
            {
                obj = JsonUtils.getObject(compList, i);
                if (orgInfo.equals(JsonUtils.getString(obj, "name", "")))
                {
                    selectedIndex = 1;
                    JsonUtils.remove(compList, i);
                    break;
                }
                obj = null;
            }
            // On a match the fetched entry, already removed from compList, replaces the bare
            // seeded entry at index 0, so the company appears once and keeps its fetched fields
            // such as logo URLs.
            if (obj != null)
            {
                JsonUtils.remove(companyList, 0);
                JsonUtils.insert(companyList, obj, 0);
            }
            JsonUtils.addAll(compList, companyList);
            notifyDataSetChanged();
        }
        else
        {
            JsonUtils.addAll(compList, companyList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount()
    {
        return JsonUtils.length(companyList) + 1;
    }

    @Override
    public Object getItem(int position)
    {
        // Only reached with positions of 1 or more in this class, since getView and onItemClick
        // branch off position 0 first.
        return JsonUtils.getObject(companyList, position - 1);
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View v = convertView;
        if (v == null)
        {
            LayoutInflater li = LayoutInflater.from(parent.getContext());
            v = li.inflate(R.layout.item_company, null);
        }

        TextView tv = (TextView) v.findViewById(R.id.title);
        ImageDownloadView idv = (ImageDownloadView) v.findViewById(R.id.logo);
        idv.setPlaceholder(R.drawable.picture_preload_corner);
        if (position == 0)
        {
            tv.setVisibility(View.GONE);
            v.findViewById(R.id.logo).setVisibility(View.GONE);
            idv.setVisibility(View.VISIBLE);
            idv.setImageResource(R.drawable.add_company);
        }
        else
        {
            Object com = getItem(position);
            // The selected row uses its "logo_select" URL and the others "logo_unselect"; with no
            // URL for that state the company name is shown as text, on a selected or plain
            // background.
            String logo = JsonUtils.getString(com,
                    (selectedIndex == position) ? "logo_select" : "logo_unselect", null);
            if (TextUtils.isEmpty(logo))
            {
                idv.setVisibility(View.GONE);
                tv.setVisibility(View.VISIBLE);
                tv.setText(JsonUtils.getString(com, "name", ""));
                if (selectedIndex == position)
                    tv.setBackgroundResource(R.drawable.general_list_item_selected_bg);
                else
                    tv.setBackgroundResource(R.drawable.picture_preload_corner);
            }
            else
            {
                tv.setVisibility(View.GONE);
                idv.setVisibility(View.VISIBLE);
                idv.setImageUrl(logo, 0);
            }
        }

        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View source, int position, long id)
    {
        if (position == 0)
        {
            CompanyAddDialog.createDialog(activity, new NewCompanyCommitListener(this));
        }
        else
        {
            selectedIndex = position;
            activity.mOrganization = JsonUtils.getString(getItem(position), "name", "");

            notifyDataSetChanged();
        }
    }
}
