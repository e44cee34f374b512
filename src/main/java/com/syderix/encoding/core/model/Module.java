package com.syderix.encoding.core.model;

/**
 * One bar or space of a symbol, with the scales of its height.
 */
public class Module
{
	private int color;
	private int width;
	private boolean marked;
	private float topScale;
	private float heightScale;
	private float bottomScale;
	private float scale;

	/**
	 * Sets the colour of the element: 0 bar, 1 space.
	 */
	public void setColor(int color)
	{
		this.color = color;
	}

	public int getColor()
	{
		return color;
	}

	/**
	 * Sets the width of the element in modules.
	 */
	public void setWidth(int width)
	{
		this.width = width;
	}

	public int getWidth()
	{
		return width;
	}

	public void setMarked(boolean marked)
	{
		this.marked = marked;
	}

	public void setTopScale(float topScale)
	{
		this.topScale = topScale;
	}

	public void setHeightScale(float heightScale)
	{
		this.heightScale = heightScale;
	}

	public void setBottomScale(float bottomScale)
	{
		this.bottomScale = bottomScale;
	}

	public void setScale(float scale)
	{
		this.scale = scale;
	}
}
