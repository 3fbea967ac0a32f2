/*
 * Plain list-row model whose public fields mostly default to empty strings; equality and hashing
 * depend on isad and nid alone.
 */
package com.galvitia.nanchuanfacecard.shopcar;

public class Listitem {


	public String share_image; //分享图片

	
	// 广告相关
	public String isad = "false";

	// 是否已读
	public String sa = "";


	// 新闻id
	public String nid = "";

	// 图标url
	public String icon = "";

	// 标题
	public String title = "";


	public String n_mark = "";

	// 新闻其他
	public String other = "";

	// 摘要
	public String other2 = "";

	// 显示风格
	public String other3 = "";

	// 列表类型
	public String list_type = "";

	// 广告返回点击时需要上传的内容
	public Integer sugfrom = -1;
	// 中间扩展存放--标签
	public String author = "";

	/**
	 * 组合
	 */
	public void getMark() {
		// Writes instead of returning: with nid "12" and sa "1", n_mark becomes "12_1", and it is
		// not recomputed if nid or sa change later.
		n_mark = (this.nid + "_" + this.sa);

	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only isad and nid feed the hash, matching equals, so items that differ only in title or
		// other fields compare equal and count once in a HashSet.
		result = prime * result + ((isad == null) ? 0 : isad.hashCode());
		result = prime * result + ((nid == null) ? 0 : nid.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Listitem other = (Listitem) obj;
		if (isad == null) {
			if (other.isad != null)
				return false;
		} else if (!isad.equals(other.isad))
			return false;
		if (nid == null) {
			if (other.nid != null)
				return false;
		} else if (!nid.equals(other.nid))
			return false;
		return true;
	}
}
