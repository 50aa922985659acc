/*
 * Click callback whose execute does nothing; users override it.
 */
package com.example.taojinzi_seller.widget.myDialog;

public class SelectExecutor {
	
	/**
	 * 点击回调：确定为0，取消为1，列表项为其位置
	 */
	public void execute(int ifSelect){
		
	}
}
