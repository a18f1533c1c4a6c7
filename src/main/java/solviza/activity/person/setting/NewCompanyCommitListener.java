/*
 * Handles a name entered in CompanyAddDialog, rejecting blank input with a toast and otherwise
 * adding and selecting the trimmed name in the company list.
 */
package solviza.activity.person.setting;

import android.text.TextUtils;
import android.widget.Toast;

import solviza.dialog.CompanyAddDialog.OnCommitListener;

import util.misc.JsonUtils;

class NewCompanyCommitListener implements OnCommitListener
{
    final CompanyListAdapter adapter;

    NewCompanyCommitListener(CompanyListAdapter a)
    {
        adapter = a;
    }

    @Override
    public void onCommit(String name)
    {
        name = name.trim();
        if (TextUtils.isEmpty(name))
        {
            Toast.makeText(adapter.activity.getBaseContext(), "公司信息不能为空", Toast.LENGTH_SHORT).show();
        }
        else
        {
            adapter.activity.mOrganization = name;
            // Position 1 is index 0, where the new entry is inserted below; existing entries shift
            // down one, e.g. two companies give a count of 4.
            adapter.selectedIndex = 1;
            Object newCompany = JsonUtils.New(false);
            JsonUtils.setString(newCompany, "name", name);

            JsonUtils.insert(adapter.companyList, newCompany, 0);

            adapter.notifyDataSetChanged();
        }
    }
}
