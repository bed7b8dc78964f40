/*
 * Robolectric tests of SimpleController against the app's real database file. Records are
 * ContentValues keyed feild_1 (the id), feild_2 (the text) and feild_3. Each test checks save,
 * select, update and delete by what later selects return and by how often the OnComplete listener
 * fires. setUp gives every test a fresh controller and a zero count.
 */
package com.valrobex.database.controller;

import android.content.ContentValues;
import android.content.Context;

import com.valrobex.database.util.OnComplete;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SimpleControllerTest {

    private Context context;
    private SimpleController controller;
    private int completed;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        controller = new SimpleController(context);
        controller.setOnComplete(new OnComplete() {
            @Override
            public void onComplete() {
                completed++;
            }
        });
    }

    private static ContentValues record(int id, String text, String extra) {
        ContentValues values = new ContentValues();
        values.put("feild_1", id);
        values.put("feild_2", text);
        values.put("feild_3", extra);
        return values;
    }

    private static String text(Object record) {
        return ((ContentValues) record).getAsString("feild_2");
    }

    @Test
    public void recordsAreSavedSelectedUpdatedAndDeleted() {
        controller.save(Arrays.<Object>asList(record(1, "apple", "x"), record(7, "berry", "7")));
        // Saving a list fires the listener once, not once per record.
        assertEquals(1, completed);

        List<Object> all = controller.select();
        assertEquals(2, all.size());
        assertEquals("apple", text(all.get(0)));
        assertEquals("7", ((ContentValues) all.get(1)).getAsString("feild_3"));
        // A plain select fires it too, so the count is now two.
        assertEquals(2, completed);

        assertEquals("berry", text(controller.select(7)));
        assertNull(controller.select(99));
        assertEquals(1, controller.select("apple").size());
        assertEquals(0, controller.select("cherry").size());
        // The cast to Object picks a different overload from select(int). Its results fit a match
        // on feild_3, not on feild_1: 7 finds berry's "7", and 1 finds nothing because apple's
        // feild_3 is "x".
        assertEquals(1, controller.select((Object) 7).size());
        assertEquals(0, controller.select((Object) 1).size());

        completed = 0;
        controller.update(record(1, "apricot", null));
        assertEquals("apricot", text(controller.select(1)));
        assertEquals("berry", text(controller.select(7)));
        controller.update(Arrays.<Object>asList(record(1, "avocado", null), record(7, "banana", null)));
        assertEquals("avocado", text(controller.select(1)));
        assertEquals("banana", text(controller.select(7)));
        // The six are the single update, its two selects, the list update and its two selects, so
        // each call fires once whatever its size.
        assertEquals(6, completed);

        controller.save(record(3, "cherry", null));
        controller.delete("1");
        assertEquals(2, controller.select().size());
        assertNull(controller.select(1));
        controller.delete();
        assertTrue(controller.select().isEmpty());
    }

    @Test
    public void listWithFailingRowSavesNone() {
        ContentValues noText = new ContentValues();
        noText.put("feild_1", 2);
        controller.save(Arrays.<Object>asList(record(1, "apple", null), noText));
        assertTrue(controller.select().isEmpty());
        // The row without feild_2 makes the whole list fail, so apple is not kept either. The
        // count is one for the failed save and one for the select.
        assertEquals(2, completed);
    }

    @Test
    public void secondStartReopensSameFile() {
        controller.save(record(1, "apple", null));
        // A second controller on the same context still sees the row, so building it does not
        // start a new database.
        SimpleController reopened = new SimpleController(context);
        assertEquals("apple", text(reopened.select(1)));
    }
}
