/*
 * Checks how sets are built from delimited text, arrays and collections, how lists are converted,
 * how values are joined with a separator, and the null-or-empty test.
 */
package com.zalnomex.itil.collection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

class CollectionUtilsTest {

	@Test
	void setsFromTextArraysAndCollections() {
		// Parts are trimmed in both calls. With true the blank part is dropped; with false it
		// stays as an empty string.
		assertEquals(Set.of("a", "b", "c"), CollectionUtils.generateSet("a| b|  |c", "\\|", true));
		assertEquals(Set.of("a", "b", "c", ""), CollectionUtils.generateSet("a| b|  |c", "\\|", false));
		// Null elements and the repeated "a" are left out.
		assertEquals(Set.of("a", "b"), CollectionUtils.generateSet(new String[] {"a", null, "b", "a"}));
		assertEquals(Set.of(1, 2), CollectionUtils.generateSet(Arrays.asList(1, null, 2)));
		// The list follows the TreeSet's sorted iteration order, a then b.
		assertEquals(List.of("a", "b"), CollectionUtils.tanstoCollection(new TreeSet<String>(Set.of("b", "a"))));
	}

	@Test
	void joinsAndChecksEmptiness() {
		assertEquals("a;b", CollectionUtils.transtoString(new TreeSet<String>(Set.of("b", "a")), ";"));
		assertEquals("", CollectionUtils.transtoString(Set.of(), ";"));
		assertTrue(CollectionUtils.nullOrEmpty(null));
		assertTrue(CollectionUtils.nullOrEmpty(List.of()));
		assertFalse(CollectionUtils.nullOrEmpty(List.of(1)));
	}
}
