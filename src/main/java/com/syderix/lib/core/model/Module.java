package com.syderix.lib.core.model;

/**
 * One bar or space of a symbol.
 */
public class Module
{
	private int color;
	private int width;
	private boolean last;

	/**
	 * Records the colour of the element: 0 bar, 1 space.
	 */
	public void addElement(int color)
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

	/**
	 * Sets whether the element ends a character.
	 */
	public void setLast(boolean last)
	{
		this.last = last;
	}

	public boolean isLast()
	{
		return last;
	}
}
