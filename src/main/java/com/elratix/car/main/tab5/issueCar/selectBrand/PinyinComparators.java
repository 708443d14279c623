package com.elratix.car.main.tab5.issueCar.selectBrand;

import com.elratix.car.entity.BrandEntity;

import java.util.Comparator;

/**
 * Orders brands by their brand_pinyin string, placing "@" entries first and "#" entries last; all
 * others compare lexicographically.
 */
public class PinyinComparators implements Comparator<BrandEntity.DatalistBean> {

	public int compare(BrandEntity.DatalistBean o1, BrandEntity.DatalistBean o2) {
		// A null brand_pinyin on either bean throws here, so the sort needs every entry to carry
		// one.
		// Two equal markers (or equal strings) compare as equal.
		if (o1.getBrand_pinyin().equals(o2.getBrand_pinyin())) {
			return 0;
		} else if (o1.getBrand_pinyin().equals("@")
				|| o2.getBrand_pinyin().equals("#")) {
			return -1;
		} else if (o1.getBrand_pinyin().equals("#")
				|| o2.getBrand_pinyin().equals("@")) {
			return 1;
		} else {
			return o1.getBrand_pinyin().compareTo(o2.getBrand_pinyin());
		}
	}

}
