/*
 * Inflates about_page_cell with the app theme, binds a PageItemCell whose parent is a
 * ListViewModel proxy, and checks the shown title, the arguments that a click sends up, and that
 * binding null clears the text. The proxy records each onItemOperation call and throws for any
 * other method, so a click that reached the list some other way would fail the test.
 */
package com.tencent.qqmusicrecognition.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.blackkey.frontend.frameworks.cell.ListViewModel;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.bussiness.settings.viewmodel.AboutViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * An about-page cell shows its title, and a tap on it goes up to the cell's list as operation 99.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutPageCellTest {
    @Test
    public void showsTheTitleAndSendsATapUpToTheList() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        View root = LayoutInflater.from(context).inflate(R.layout.about_page_cell, null, false);
        // The binding is built straight on the inflated root with a null component, bypassing
        // DataBindingUtil.
        AboutPageCellBinding binding = new AboutPageCellBindingImpl(null, root);

        List<Object[]> operations = new ArrayList<>();
        ListViewModel list = (ListViewModel) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ListViewModel.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onItemOperation")) {
                        operations.add(args);
                        return true;
                    }
                    throw new UnsupportedOperationException(method.getName());
                });
        AboutViewModel.PageItemCell cell = new AboutViewModel.PageItemCell("licences");
        cell.setParent(list);

        binding.setItem(cell);
        // setItem only schedules the update; executePendingBindings applies it now so the text can
        // be read at once.
        binding.executePendingBindings();
        TextView title = (TextView) binding.getRoot();
        assertEquals("licences", title.getText().toString());

        title.performClick();
        assertEquals(1, operations.size());
        // The clicked view itself is sent first, then operation 99, then the cell that was bound.
        assertSame(title, operations.get(0)[0]);
        assertEquals(99, operations.get(0)[1]);
        assertSame(cell, operations.get(0)[2]);

        binding.setItem(null);
        binding.executePendingBindings();
        // Binding null gives an empty title rather than keeping "licences".
        assertEquals("", title.getText().toString());
    }
}
