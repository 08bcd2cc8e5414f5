/*
 * Static helpers that turn a delimited string, an array or a collection into a new HashSet with
 * nulls left out, join a string set with a separator, and copy a set into a list. No state is
 * shared between calls.
 */
package com.zalnomex.itil.collection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CollectionUtils {

	public static Set<String> generateSet(String s, String split, boolean ignoreEmpty){
		Set<String> rtnValue = new HashSet<String>();
		// The separator is a regular expression. For example, "a, ,b" split on "," gives the
		// tokens "a", " " and "b"; the middle one trims to "" and is dropped only when ignoreEmpty
		// is set.
		String[] tokens = s.split(split);
		for (String token : tokens){
			if (null != token){
				token = token.trim();
				if (token.length() == 0 && ignoreEmpty)
					continue;
				rtnValue.add(token);
			}
		}
		return rtnValue;
	}

	public static <T> Set<T> generateSet(T[] data){
		Set<T> rtnValue = new HashSet<T>();
		for (T item : data)
			if (null != item)
				rtnValue.add(item);
		return rtnValue;
	}

	public static <T> Set<T> generateSet(Collection<T> data){
		Set<T> rtnValue = new HashSet<T>();
		for (T item : data){
			if (null == item)
				continue;
			rtnValue.add(item);
		}
		return rtnValue;
	}

	public static String transtoString(Set<String> data, String join){
		StringBuffer sb = new StringBuffer(1024);
		for (String item : data){
			// The separator goes before every item except the first, and the order is the set's
			// iteration order.
			if (sb.length() > 0)
				sb.append(join);
			sb.append(item);
		}
		return sb.toString();
	}

	public static <T> Collection<T> tanstoCollection(Set<T> data){
		List<T> rtnValue = new ArrayList<T>();
		for (T item : data){
			if (null == item)
				continue;
			rtnValue.add(item);
		}
		return rtnValue;
	}
	
	public static boolean nullOrEmpty(Collection o){
		return null == o || o.isEmpty();
	}
}
