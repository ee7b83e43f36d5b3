/*
 * Checks Rule's device matching and replacement lookup. A rule with no filters matches, and it
 * matches once any one of its filters fits this device's SDK level, manufacturer and model.
 * getReplacement hands back only the first replacement added.
 */
package com.ralnevo.privateme.business.compat;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RuleTest {

    @Test
    public void aRuleMatchesWhenOneFilterFitsThisDevice() {
        Rule rule = new Rule();
        assertTrue("no filter: every device", rule.matches());

        // SDK "1" cannot be the Robolectric runtime's level, so a rule holding only this filter
        // does not match.
        rule.addFilter(new String[]{"1"}, null, null);
        assertFalse(rule.matches());

        // values are trimmed and compared without case against the device's build fields
        rule.addFilter(new String[]{String.valueOf(Build.VERSION.SDK_INT)},
                new String[]{" " + Build.MANUFACTURER.toUpperCase() + " "}, null);
        assertTrue(rule.matches());
    }

    @Test
    public void everyListedCriterionOfAFilterMustFit() {
        Rule rule = new Rule();
        // The manufacturer fits but the model does not, so the filter fails and the rule does not
        // match.
        rule.addFilter(null, new String[]{Build.MANUFACTURER}, new String[]{"other-model"});
        assertFalse(rule.matches());
    }

    @Test
    public void onlyTheFirstReplacementIsHandedOut() {
        Rule rule = new Rule();
        // With no replacement added, the lookup gives null.
        assertNull(rule.getReplacement());
        Replacement first = new Replacement("A", "a.pkg");
        rule.addReplacement(first);
        rule.addReplacement(new Replacement("B", "b.pkg"));
        assertSame(first, rule.getReplacement());
    }
}
