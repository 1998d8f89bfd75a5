/*
 * Filters a list of java.lang.reflect.Member values in place, keeping those for which setHead
 * returns "A". getList returns a fresh copy of memberListA, or an empty list when that field is
 * null, so changing the result leaves the field untouched.
 */
package com.brilario.clasmanage.ui.my.util;

import java.lang.reflect.Member;
import java.util.ArrayList;
import java.util.List;

/**
 * 按字母过滤功能类
 */
public class HeadLettersSort {
	List<Member> memberListA = null;

	public List<Member> doSort(List<Member> list) {
		if (list != null) {
			List<Member> listA = new ArrayList<>();
			for (Member member1 : list) {
				String firstCharacter = setHead(member1);
				if ("A".equals(firstCharacter)) {
					listA.add(member1);
				}
			}

			// The kept members are written back into the caller's list, which is then returned.
			list.clear();
			list.addAll(listA);

		}
		return list;
	}

	public List<Member> getList() {
		List<Member> list = new ArrayList<>();
		if (memberListA == null) {
			return list;
		}
		list.addAll(memberListA);
		return list;
	}

	private String setHead(Member member) {

		return "s";


	}

}
