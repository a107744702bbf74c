/*
 * Declares two no-argument hooks, initView and initData, for implementing classes.
 */
package leqi.app.twod.edu.erge;

public interface IBaseViewInterface {

	public void initView();

	public void initData();

}
