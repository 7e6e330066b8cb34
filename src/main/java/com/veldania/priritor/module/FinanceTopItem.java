/*
 * Models the list row of top stock indexes as a BaseListData holding a list of Stock entries. Each
 * Stock implements FinanceTopAdapter.FinanceTopDataIF, so the adapter reads its title, price,
 * change, percent and BaseInvoke through that interface rather than through this class. Prices and
 * changes are kept as unparsed strings.
 */
package com.veldania.priritor.module;

import com.veldania.priritor.adapter.FinanceTopAdapter;
import com.veldania.priritor.module.listmodule.BaseInvoke;

/**
 * The list row of the top stock indexes.
 */
public class FinanceTopItem extends com.veldania.priritor.module.listmodule.BaseListData {

    private java.util.List<Stock> stocklist;

    public java.util.List<Stock> getStocklist() { return stocklist; }
    public void setStocklist(java.util.List<Stock> stocklist) { this.stocklist = stocklist; }
    /**
     * One index: its price and change (rangeChange 0 flat, 1 up, 2 down).
     */
    public static class Stock implements java.io.Serializable, FinanceTopAdapter.FinanceTopDataIF {

        private static final long serialVersionUID = 1L;

        /**
         * Defaults to 0, so a stock whose change was never set reads as flat.
         */
        private int rangeChange;
        private String financeTitle;
        private String prize;
        private String range;
        private String rangePercent;

        @Override public int getRangeChange() { return rangeChange; }
        public void setRangeChange(int rangeChange) { this.rangeChange = rangeChange; }
        @Override public String getFinanceTitle() { return financeTitle; }
        public void setFinanceTitle(String financeTitle) { this.financeTitle = financeTitle; }
        @Override public String getPrize() { return prize; }
        public void setPrize(String prize) { this.prize = prize; }
        @Override public String getRange() { return range; }
        public void setRange(String range) { this.range = range; }
        @Override public String getRangePercent() { return rangePercent; }
        public void setRangePercent(String rangePercent) { this.rangePercent = rangePercent; }
        @Override
        public BaseInvoke getInvoke() { return invoke; }
        public void setInvoke(BaseInvoke invoke) { this.invoke = invoke; }
        /**
         * Declared after its accessors. It stays null until setInvoke runs, so getInvoke can hand
         * the adapter null.
         */
        private BaseInvoke invoke;
    }

}
