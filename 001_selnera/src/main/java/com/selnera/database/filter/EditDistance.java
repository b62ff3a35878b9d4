/*
 * Computes the Levenshtein distance between two strings with a full (m+1) by (n+1) table; the
 * comparison is case-sensitive.
 */
package com.selnera.database.filter;

public class EditDistance
{
	private static int min3(int a, int b, int c)
	{
		int ret = a;
		if (b < ret)
		{
			ret = b;
		}
		if (c < ret)
		{
			ret = c;
		}
		return ret;
	}

	public static int distance(String a, String b)
	{
		int m = a.length();
		int n = b.length();
		if (m == 0)
		{
			return n;
		}
		if (n == 0)
		{
			return m;
		}
		int[][] d = new int[m + 1][n + 1];
		for (int i = 0; i <= m; i++)
		{
			d[i][0] = i;
		}
		for (int j = 0; j <= n; j++)
		{
			d[0][j] = j;
		}
		for (int i = 1; i <= m; i++)
		{
			char s = a.charAt(i - 1);
			for (int j = 1; j <= n; j++)
			{
				char t = b.charAt(j - 1);
				int cost;
				if (s == t)
					cost = 0;
				else
					cost = 1;
				// Each cell takes the cheapest of deletion, insertion, or substitution, which is
				// free when the characters match; "KASPAROV" against "KASPAROW" gives 1.
				d[i][j] = min3(d[i - 1][j] + 1, d[i][j - 1] + 1, d[i - 1][j - 1] + cost);
			}
		}
		return d[m][n];
	}
}
