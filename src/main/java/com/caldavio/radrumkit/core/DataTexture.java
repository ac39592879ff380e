/*
 * Public, mutable holder for an image element's position, size, a second left offset and resource
 * id paired with IsFlip, and a primary resource id. Note the constructor takes isFlip before the
 * two ids.
 */
package com.caldavio.radrumkit.core;

/**
 * For texture data
 */

public class DataTexture
{
	public int Left;
	public int Top;
	public int LeftFlip;
	public int Width;
	public int Height;
	public int ResourceId;
	public int ResourceFlipId;
	public boolean IsFlip;

	public DataTexture(int left, int top, int leftFlip, int width,
	                   int height, boolean isFlip, int resourceId,
	                   int resourceFlipId)
	{
		Left = left;
		Top = top;
		LeftFlip = leftFlip;
		Width = width;
		Height = height;
		IsFlip = isFlip;
		ResourceId = resourceId;
		ResourceFlipId = resourceFlipId;
	}
}
