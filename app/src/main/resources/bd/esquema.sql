-- Schema of the application database (H2, MODE=DB2), run on every connect by the INIT of setting BD.url:
-- every statement must be idempotent; demo rows are inserted only when missing (changes made by the jobs stay).

CREATE SCHEMA IF NOT EXISTS TLNE;

-- Internet-banking users: external code (sign-on alias) -> internal code (007_col Usuario, 009_col OMAltaPW,
-- 010_col migracion, 004 DivisasDao). FECHA_LAS is text: 010_col writes '' and '2011-01-01' into it.
CREATE TABLE IF NOT EXISTS TLNE.TTLNEUHI (
  COD_USUAINT    VARCHAR(30) NOT NULL PRIMARY KEY,
  COD_USUAEXT    VARCHAR(30) NOT NULL,
  EST_USUARIO    CHAR(1),
  AUD_FMODIFIC   DATE,
  AUD_USUARIO    VARCHAR(30),
  ID_USUARIO     VARCHAR(30),
  FECHA_LAS      VARCHAR(10),
  ID_BANNER      VARCHAR(20),
  TLNE_ID_DEF    VARCHAR(10),
  TLNE_TIMESTAMP TIMESTAMP,
  TLNE_TIPO      VARCHAR(10),
  CONTRATO_DIVISAS CHAR(1),
  CUENTA_OPER_DIV  VARCHAR(30)
);

MERGE INTO TLNE.TTLNEUHI T
USING (VALUES ('0000010001', 'demo01'), ('0000010002', 'demo02')) AS D(COD_USUAINT, COD_USUAEXT)
ON T.COD_USUAINT = D.COD_USUAINT
WHEN NOT MATCHED THEN INSERT (COD_USUAINT, COD_USUAEXT, EST_USUARIO, AUD_FMODIFIC)
  VALUES (D.COD_USUAINT, D.COD_USUAEXT, 'A', CURRENT_DATE);

-- 009_col passwords: internal code = sign-on alias (as OMAltaPW records them); EST_USUARIO '0' = operations
-- password not set yet (alta_pw_pr), '1' = set (cambio_pw_pr, autorizacion_linea_pr); a card holder's alias is the
-- card number (reactivacion_pw_op).
MERGE INTO TLNE.TTLNEUHI T
USING (VALUES ('demo04', 'demo04', '0'), ('demo05', 'demo05', '1'), ('4555000011112222', '4555000011112222', '1')) AS D(COD_USUAINT, COD_USUAEXT, EST_USUARIO)
ON T.COD_USUAINT = D.COD_USUAINT
WHEN NOT MATCHED THEN INSERT (COD_USUAINT, COD_USUAEXT, EST_USUARIO, AUD_FMODIFIC)
  VALUES (D.COD_USUAINT, D.COD_USUAEXT, D.EST_USUARIO, CURRENT_DATE);

-- History of executed transfers (007_col Orden: altaOrden, getOrdenes, bajaOrden with the DELETE of the
-- 002_com/008_col OMEliminarTras).
CREATE TABLE IF NOT EXISTS TLNE.TTLNETRH (
  COD_USUAINT    VARCHAR(30) NOT NULL,
  QNU_CONTORD    VARCHAR(30) NOT NULL,
  QNU_CONTBENE   VARCHAR(30) NOT NULL,
  TIM_TRANSFER   TIMESTAMP NOT NULL,
  IMP_TRANSFER   DECIMAL(17,2),
  COD_DIVISA     VARCHAR(3),
  QNU_REFCARGO   INTEGER,
  QNU_REFABONO   INTEGER,
  FEC_OPERACION  VARCHAR(10),
  FEC_VALOR      VARCHAR(10),
  DES_OBSERVAC   VARCHAR(100),
  PRIMARY KEY (COD_USUAINT, QNU_CONTORD, QNU_CONTBENE, TIM_TRANSFER)
);
