/*
 * Holds one keyword and the condition title it points to, with equality and hash based on both
 * strings.
 */
package com.norbevik;

public class ConditionKeywords {
	private String Keyword;
	private String Condition;

	/**
	 * Empty strings keep equals and hashCode free of nulls until setKeys changes them.
	 */
	public ConditionKeywords() {
		Keyword = "";
		Condition = "";
	}

	public ConditionKeywords(String Keyword, String Condition) {
		setKeys(Keyword, Condition);
	}

	public void setKeys(String Keyword, String Condition) {
		this.Keyword = Keyword;
		this.Condition = Condition;
	}

	public String getKeyword() {
		return this.Keyword;
	}

	public String getCondition() {
		return this.Condition;
	}

	// ConditionHandler skips a pair that its list already holds.
	@Override
	public boolean equals(Object o) {
		return o instanceof ConditionKeywords && Keyword.equals(((ConditionKeywords) o).Keyword)
				&& Condition.equals(((ConditionKeywords) o).Condition);
	}

	@Override
	public int hashCode() {
		// Combines both hashes over the same fields equals compares, so equal pairs hash alike.
		return Keyword.hashCode() * 31 + Condition.hashCode();
	}
}
