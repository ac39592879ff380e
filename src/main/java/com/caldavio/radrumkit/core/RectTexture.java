/*
 * Public, mutable holder for a rectangle's left, top, width and height.
 */
package com.caldavio.radrumkit.core;

/**
 * For rectangles data
 */

public class RectTexture
{
	public int Left;
	public int Top;
	public int Width;
	public int Height;

	public RectTexture(int left, int top, int width, int height)
	{
		Left = left;
		Top = top;
		Width = width;
		Height = height;
	}
}
