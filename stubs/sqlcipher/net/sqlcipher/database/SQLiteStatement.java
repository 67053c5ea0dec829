// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteStatement: hands on to android.database.sqlite.SQLiteStatement.
package net.sqlcipher.database;

/**
 * Wraps Android's statement and exposes just these two methods.
 */
public class SQLiteStatement {

    private final android.database.sqlite.SQLiteStatement statement;

    SQLiteStatement(android.database.sqlite.SQLiteStatement statement) {
        this.statement = statement;
    }

    public long simpleQueryForLong() {
        return statement.simpleQueryForLong();
    }

    public void close() {
        statement.close();
    }
}
