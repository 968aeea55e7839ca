// Stand-in for the maker's car SDK entity (cn.callalin.drunkremind CarInfo): a car on sale, its brand,
// serial, model name and price (万元).
package cn.callalin.drunkremind.android.model;

import java.io.Serializable;

public class CarInfo implements Serializable {
    private long id;
    private String brandName;
    private String serialName;
    private String modelName;
    private double price;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getSerialName() {
        return serialName;
    }

    public void setSerialName(String serialName) {
        this.serialName = serialName;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
