// Stand-in for vlayout (com.alibaba.android.vlayout), which no registry here serves: a small replacement on GridLayoutManager.
package com.alibaba.android.vlayout;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins sub-adapters one after another in one RecyclerView; each sub-adapter's LayoutHelper gives
 * its columns. With hasConsistItemType, view types are shared between sub-adapters (their
 * views recycle each other); otherwise each sub-adapter gets its own type range.
 */
public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** A section of a DelegateAdapter. */
    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public abstract LayoutHelper onCreateLayoutHelper();

        /** Called after onBindViewHolder with the item's position in the whole list. */
        protected void onBindViewHolderWithOffset(VH holder, int position, int offsetTotal) {
        }
    }

    private final VirtualLayoutManager layoutManager;
    private final boolean hasConsistItemType;
    private final List<Adapter> adapters = new ArrayList<Adapter>();
    private final List<LayoutHelper> helpers = new ArrayList<LayoutHelper>();
    private final List<RecyclerView.AdapterDataObserver> observers = new ArrayList<RecyclerView.AdapterDataObserver>();
    /** view type handed to RecyclerView -> {adapter, its own view type} */
    private final SparseArray<Object[]> types = new SparseArray<Object[]>();
    private final List<Adapter> typeOwners = new ArrayList<Adapter>();
    private int spanCount = 1;

    public DelegateAdapter(VirtualLayoutManager layoutManager, boolean hasConsistItemType) {
        this.layoutManager = layoutManager;
        this.hasConsistItemType = hasConsistItemType;
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return spanSizeAt(position);
            }
        });
    }

    public void setAdapters(List<Adapter> list) {
        for (int i = adapters.size() - 1; i >= 0; i--) {
            detach(i);
        }
        if (list != null) {
            for (Adapter a : list) {
                attach(a);
            }
        }
        changed();
    }

    public void addAdapter(Adapter adapter) {
        attach(adapter);
        changed();
    }

    public void removeAdapter(Adapter adapter) {
        int i = adapters.indexOf(adapter);
        if (i >= 0) {
            detach(i);
            changed();
        }
    }

    /** Removes every sub-adapter. */
    public void clear() {
        setAdapters(null);
    }

    private void attach(Adapter adapter) {
        RecyclerView.AdapterDataObserver o = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changed();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                changed();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                changed();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                changed();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                changed();
            }
        };
        adapter.registerAdapterDataObserver(o);
        adapters.add(adapter);
        helpers.add(adapter.onCreateLayoutHelper());
        observers.add(o);
    }

    private void detach(int i) {
        adapters.get(i).unregisterAdapterDataObserver(observers.get(i));
        adapters.remove(i);
        helpers.remove(i);
        observers.remove(i);
    }

    private void changed() {
        int span = 1;
        for (LayoutHelper h : helpers) {
            int c = h == null ? 1 : h.getColumns();
            // Unlike vlayout, which lays out each section with its own helper, this stub puts
            // every section in one GridLayoutManager. Its span is the least common multiple of the
            // sections' columns, so sections of 2 and 3 columns give 6.
            span = span / gcd(span, c) * c;
        }
        spanCount = span;
        layoutManager.setSpanCount(span);
        notifyDataSetChanged();
    }

    private static int gcd(int a, int b) {
        return b == 0 ? a : gcd(b, a % b);
    }

    /** {adapter index, position within it}, or null when out of range. */
    private int[] locate(int position) {
        int start = 0;
        for (int i = 0; i < adapters.size(); i++) {
            int n = adapters.get(i).getItemCount();
            if (position < start + n) {
                return new int[]{i, position - start};
            }
            start += n;
        }
        return null;
    }

    private int spanSizeAt(int position) {
        int[] at = locate(position);
        if (at == null) {
            return spanCount;
        }
        LayoutHelper h = helpers.get(at[0]);
        int columns = h == null ? 1 : h.getColumns();
        int cols = h == null ? 1 : h.getSpanColumns(at[1], adapters.get(at[0]).getItemCount());
        // With span 6, an item in a 3-column section takes 6 / 3 * 1 = 2 spans. A last-row item
        // widened to 3 columns takes 6 spans, the full row.
        return Math.min(spanCount, spanCount / columns * cols);
    }

    @Override
    public int getItemCount() {
        int n = 0;
        for (Adapter a : adapters) {
            n += a.getItemCount();
        }
        return n;
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        Adapter a = adapters.get(at[0]);
        int subType = a.getItemViewType(at[1]);
        if (hasConsistItemType) {
            types.put(subType, new Object[]{a, subType});
            return subType;
        }
        int owner = typeOwners.indexOf(a);
        if (owner < 0) {
            typeOwners.add(a);
            owner = typeOwners.size() - 1;
        }
        // Each sub-adapter gets its own block of types.
        int type = owner * 1000 + subType;
        types.put(type, new Object[]{a, subType});
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Object[] t = types.get(viewType);
        return ((Adapter) t[0]).onCreateViewHolder(parent, (Integer) t[1]);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        Adapter a = adapters.get(at[0]);
        a.onBindViewHolder(holder, at[1]);
        a.onBindViewHolderWithOffset(holder, at[1], position);
    }
}
