/*
 * Shows one level of a category tree as a list and lets the user move down through it. Picking an
 * item that has children opens another instance of this activity for those children, while picking
 * a leaf returns its tips, level id and name to the caller. Each nested instance passes an OK
 * result back to its own caller and finishes, so one leaf choice closes the whole chain of
 * screens.
 */
package com.tencent.aisee.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.aisee.R;
import com.tencent.aisee.activity.adapter.CategoryListViewAdapter;
import com.tencent.aisee.network.model.Category;
import com.tencent.aisee.proguard.DeviceUtils;

import java.io.Serializable;
import java.util.List;

public class CategoryActivity extends BaseAbstractActivity {

  private ListView lvCategory;
  private CategoryListViewAdapter adapter;
  private TextView tvReturnLastLevel;
  private List<Category> categories;

  @Override
  protected void initViews(Bundle savedInstanceState) {
    lvCategory = findViewById(R.id.lv_category);
    tvReturnLastLevel = findViewById(R.id.tv_return_last_level);
    tvReturnLastLevel.setOnClickListener(this);

    Intent intent = getIntent();
    // The caller must put a serializable List<Category> under the "children" extra; the cast is
    // unchecked.
    categories = (List<Category>) intent.getSerializableExtra("children");
    adapter = new CategoryListViewAdapter(mContext, categories);
    lvCategory.setAdapter(adapter);

    lvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Marks the tapped row and redraws it before deciding whether to go one level deeper.
        adapter.setChecked(position);
        adapter.notifyDataSetChanged();

        Category category = adapter.getItem(position);
        // A category with a non-empty child list opens the next level. onActivityResult does not
        // check the request code, so it forwards any OK result.
        if (!DeviceUtils.isListEmpty(category.getChildren())) {
          Intent intent = new Intent(mContext, CategoryActivity.class);
          intent.putExtra("children", (Serializable) category.getChildren());
          startActivityForResult(intent, 8);
          return;
        }

        // Leaf case: the keys "tips", "levelId" and "category" written here are the same keys that
        // onActivityResult reads, so values pass unchanged up every level.
        final Intent intent = new Intent();
        intent.putExtra("tips", category.getTips());
        intent.putExtra("levelId", category.getLevelId());
        intent.putExtra("category", category.getLevelName());
        setResult(RESULT_OK, intent);
        finish();
      }
    });
  }

  @Override
  protected void initData() {

  }

  @Override
  protected int getContentViewId() {
    return R.layout.com_tencent_aisee_category;
  }

  @Override
  public void setTitle() {

  }

  @Override
  public void onClick(View v) {
    // Lets the base class handle the back and close icons first.
    super.onClick(v);
    int id = v.getId();

    // Finishes without setting a result, so the previous level sees no OK result and stays open.
    if (id == R.id.tv_return_last_level) {
      finish();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // A child level that closes without a choice leaves this level open; only an OK result with
    // data is copied onward and closes this level.
    if (resultCode == RESULT_OK && data != null) {
      final Intent intent = new Intent();
      intent.putExtra("levelId", data.getStringExtra("levelId"));
      intent.putExtra("tips", data.getStringExtra("tips"));
      intent.putExtra("category", data.getStringExtra("category"));
      setResult(RESULT_OK, intent);
      finish();
    }
  }
}
