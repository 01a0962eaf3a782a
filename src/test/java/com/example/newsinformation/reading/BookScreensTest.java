/*
 * Checks the book list, book details and payment screens, which fill from local content, so each
 * test asserts right after starting the screen with no server wait. The tests cover option tabs
 * with their underline, the type radio group, opening a book, switching detail panels by radio
 * button, and the pay screen's method choice. Launches are read with started, which takes the next
 * started intent off the shadow's queue.
 */
package com.example.newsinformation.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.PayActivity;
import com.example.newsinformation.activity.book.BookDetailsActivity;
import com.example.newsinformation.activity.book.BookListActivity;
import com.ganxin.library.LoadDataLayout;

import org.junit.Test;

/** The book screens of the 书籍 tab (CommonDataFragment6) show local content only. */
public class BookScreensTest extends ReadingTestBase {

    @Test
    public void bookListShowsItsTypesAndBooksAndOpensOne() {
        BookListActivity a = start(BookListActivity.class, null);
        ViewGroup options = a.findViewById(R.id.options_ll);
        assertEquals("热门", text(options.getChildAt(0), R.id.title_tv));
        options.getChildAt(2).performClick(); // 全部
        // Tapping an option moves the underline: the tapped one becomes VISIBLE and the others
        // INVISIBLE, which keeps their space in the layout.
        assertEquals(View.VISIBLE, options.getChildAt(2).findViewById(R.id.bottom_v).getVisibility());
        assertEquals(View.INVISIBLE, options.getChildAt(0).findViewById(R.id.bottom_v).getVisibility());
        RadioGroup types = a.findViewById(R.id.type_rg);
        assertEquals(5 + 4, types.getChildCount()); // five types with four dividers
        // With dividers between types, child 2 is the second type button.
        RadioButton invest = (RadioButton) types.getChildAt(2);
        assertEquals("投资理财", invest.getText().toString());
        invest.performClick();
        // performClick on a RadioButton checks it within its group, so the group's checked id
        // follows the tap.
        assertEquals(invest.getId(), types.getCheckedRadioButtonId());
        RecyclerView books = a.findViewById(R.id.book_rv);
        // count uses the adapter's item count, so the three books are counted without layout.
        assertEquals(3, count(books));
        // row measures and lays out the list first, so a holder exists for position 0 before its
        // line is tapped.
        row(books, 0).findViewById(R.id.context_line).performClick();
        assertEquals(BookDetailsActivity.class.getName(), started(a).getComponent().getClassName());
    }

    @Test
    public void aRightIconWithoutAListenerIgnoresTaps() {
        BookListActivity a = start(BookListActivity.class, null);
        // A right icon is set but no click listener, so tapping it must neither finish the screen
        // nor throw.
        a.setTitleRight(a.getResources().getDrawable(R.drawable.ic_fanhui2));
        a.findViewById(R.id.base_img_right).performClick();
        assertFalse(a.isFinishing());
    }

    @Test
    public void bookDetailsShowsTheSampleItsTabsAndJoinsStudy() {
        BookDetailsActivity a = start(BookDetailsActivity.class, null);
        assertEquals("财经天下", text(a, R.id.base_toolbar_title));
        WebView web = a.findViewById(R.id.details_wv);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("民以食为天"));
        // Content is local, so the loading layer is already in SUCCESS right after setup.
        assertEquals(LoadDataLayout.SUCCESS, ((LoadDataLayout) a.findViewById(R.id.loadDataLayout)).getStatus());
        ((RadioButton) a.findViewById(R.id.wzml_rb)).setChecked(true);
        // Checking the contents tab shows its panel, hides the details panel, and exposes a
        // seven-chapter list.
        assertEquals(View.VISIBLE, a.findViewById(R.id.wzml_rl).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.wzxq_ll).getVisibility());
        assertEquals(7, count(a.findViewById(R.id.ml_rv)));
        ((RadioButton) a.findViewById(R.id.cnxh_rb)).setChecked(true);
        assertEquals(View.VISIBLE, a.findViewById(R.id.cnxh_rl).getVisibility());
        // Checking the guess-you-like tab hides the contents panel in turn.
        assertEquals(View.GONE, a.findViewById(R.id.wzml_rl).getVisibility());

        // Joining study opens the payment screen.
        a.findViewById(R.id.jrxx_tv).performClick();
        Intent next = started(a);
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void payShowsTheBankListOnlyForUnionPayAndPayOnlyPrints() {
        PayActivity a = start(PayActivity.class, null);
        View banks = a.findViewById(R.id.bank_list_ll);
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.bank_ll)).getChildCount());
        ((RadioButton) a.findViewById(R.id.yl_rb)).setChecked(true);
        // Only the union-pay choice shows the bank list; choosing another method hides it as GONE.
        assertEquals(View.VISIBLE, banks.getVisibility());
        ((RadioButton) a.findViewById(R.id.wx_rb)).setChecked(true);
        assertEquals(View.GONE, banks.getVisibility());
        a.findViewById(R.id.lj_pay_btn).performClick();
        // The pay button starts no screen, so started returns null, and the screen stays open.
        assertNull(started(a));
        assertFalse(a.isFinishing());
    }
}
