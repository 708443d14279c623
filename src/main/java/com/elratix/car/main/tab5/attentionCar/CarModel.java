package com.elratix.car.main.tab5.attentionCar;

/**
 * <p>Model类继承
 * <p>    根据实际项目需要通过Model来实现数据的获取，
 * <p>    如果当前需要实现的功能只是需要展示一个页面，不需要通过网络等来获：Model可以不用继承，写一个普通的Model类即可
 */
public class CarModel implements CarContract.Model {

}
