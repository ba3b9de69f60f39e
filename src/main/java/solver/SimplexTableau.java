/*
 * Keeps a goal as a list of solver variables, each with nine coefficients, plus a running
 * constant. pivot folds a pivot table's columns into this list, scaling the pivot's coefficients
 * by each column value. pickEntering chooses a variable by comparing coefficients from index 8
 * down to 0. addRow and removeRow maintain the rows array, its count and each variable's inRows
 * flag, and cursor is reused to point at whichever row is being read.
 */
package solver;

import pool.PoolSettings;

import java.util.Arrays;

public final class SimplexTableau extends TableauBase {
  /**
   * Only the first count entries are live.
   */
  public SolverVariable[] rows;
  public SolverVariable[] sortBuffer;
  public int count;
  public RowCursor cursor;

  @Override
  public final SolverVariable pickEntering(boolean[] blocked) {
    int best = -1;
    row_loop:
    for (int i = 0; i < count; ++i) {
      final SolverVariable var = rows[i];

      if (blocked[var.id]) {
        continue;
      }

      cursor.row = var;

      // Coefficients are compared from the highest index down to the lowest.
      if (best == -1) {
        // The highest nonzero coefficient decides. A positive value rejects the row, a negative
        // one makes it the first candidate, and an all-zero row is not picked this way.
        for (int j = 8; j >= 0; --j) {
          float v = cursor.row.coefficients[j];

          if (v > 0) {
            continue row_loop;
          } else if (v < 0) {
            best = i;
            break;
          }
        }
      } else {
        final SolverVariable bestVar = rows[best];

        // Rows are compared lexicographically from index 8 down. The first differing coefficient
        // decides, and the row with the smaller value wins. Example: if best has -1 at index 8 and
        // this row has -3 there, this row becomes best.
        for (int j = 8; j >= 0; --j) {
          float t1 = bestVar.coefficients[j];
          float t2 = cursor.row.coefficients[j];

          if (t2 == t1) {
            continue;
          } else if (t2 < t1) {
            best = i;
          }

          continue row_loop;
        }
      }
    }

    if (best == -1) {
      return null;
    }

    return rows[best];
  }

  @Override
  public final boolean isEmpty() {
    return count == 0;
  }

  @Override
  public final void pivot(SolverContext context, TableauBase pivotTable, boolean removeFromBasis) {
    final SolverVariable pivot = pivotTable.pivotVariable;

    if (pivot == null) {
      return;
    }

    final TableauColumns columns = pivotTable.columns;

    final int count = columns.size();

    for (int i = 0; i < count; ++i) {
      SolverVariable v = columns.getVariable(i);
      float value = columns.getValue(i);

      cursor.row = v;

      if (v.inRows) {
        boolean isZero = true;
        for (int j = 0; j < 9; ++j) {
          cursor.row.coefficients[j] += pivot.coefficients[j] * value;
          // Results within 1e-4 of zero are snapped to 0, and a row left with all nine
          // coefficients at zero is removed.
          if (Math.abs(cursor.row.coefficients[j]) < 1e-4f) {
            cursor.row.coefficients[j] = 0f;
          } else {
            isZero = false;
          }
        }

        if (isZero) {
          removeRow(cursor.row);
        }
      } else {
        // A variable not yet in the rows gets the scaled pivot coefficients outright and is then
        // added.
        for (int j = 0; j < 9; ++j) {
          if (pivot.coefficients[j] != 0f) {
            float p = pivot.coefficients[j] * value;
            if (Math.abs(p) < 1e-4f) {
              p = 0f;
            }
            cursor.row.coefficients[j] = p;
          } else {
            cursor.row.coefficients[j] = 0f;
          }
        }

        addRow(v);
      }

      constant += pivotTable.constant * value;
    }

    // The pivot itself leaves the rows once its columns have been folded in.
    removeRow(pivot);
  }

  public final void addRow(final SolverVariable row) {
    // count is incremented first. When the new count exceeds capacity, rows doubles and sortBuffer
    // becomes twice the new rows length.
    if (count++ + 1 > rows.length) {
      rows = Arrays.copyOf(rows, rows.length * 2);
      sortBuffer = Arrays.copyOf(rows, rows.length * 2);
    }

    rows[count - 1] = row;

    if (count > 1) {
      if (rows[count - 1].id > row.id) {
        for (int i = 0; i < count; ++i) {
          sortBuffer[i] = rows[i];
        }

        Arrays.sort(sortBuffer, 0, count, new VariableComparator());

        for (int i = 0; i < count; ++i) {
          rows[i] = sortBuffer[i];
        }
      }
    }

    row.inRows = true;
    row.addTo(this);
  }

  public final void removeRow(SolverVariable row) {
    // Removes by identity and shifts later entries left to keep their order. A row that is not
    // present is ignored.
    for (int i = 0; i < count; ++i) {
      if (rows[i] == row) {
        for (int j = i; j < count - 1; ++j) {
          rows[j] = rows[j + 1];
        }

        --this.count;
        row.inRows = false;
        return;
      }
    }
  }

  @Override
  public final String toString() {
    String result = " goal -> (" + constant + ") : ";
    for (int i = 0; i < count; ++i) {
      SolverVariable entry = rows[i];
      cursor.row = entry;
      result += cursor + " ";
    }
    return result;
  }

  public SimplexTableau(PoolSettings poolSettings) {
    super(poolSettings);
  }

  public final class RowCursor {
    public SolverVariable row;

    @Override
    public final String toString() {
      String out = "[ ";

      if (row != null) {
        for (int i = 0; i < 9; ++i) {
          out += row.coefficients[i] + " ";
        }
      }

      out += "] " + row;

      return out;
    }
  }
}
